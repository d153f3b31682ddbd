// Stand-in for Baidu's LocationClientOption: only held as a type.
package com.baidu.location;

public class LocationClientOption {
}
