// Stand-in for Baidu's LocationClient: only held as a type; it locates nothing.
package com.baidu.location;

public class LocationClient {
}
