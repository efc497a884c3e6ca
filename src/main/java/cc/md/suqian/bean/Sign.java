/*
 * One day's sign-in record; the one-argument constructor sets only day, leaving isSign false and
 * the numeric fields 0.
 */
package cc.md.suqian.bean;

public class Sign {
    public int    id;
    public String createtime;
    public String remark;
    public long   score;
    public long   user_id;

    public boolean isSign;    //是否签到
    public String  day;

    public Sign(String day) {
        this.day = day;
    }

    public Sign() {
    }

}
