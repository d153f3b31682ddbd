/*
 * Holds a single number string, set by the constructor and readable and replaceable afterwards.
 */
package gen.greendao.bean;

/**
 * 扫描过的单号
 */
public class NumberCache {
    private String number;

    public NumberCache(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
