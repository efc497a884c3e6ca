/*
 * Sign-in summary: the list of Sign records plus the today and total counts.
 */
package cc.md.suqian.bean;

import java.util.ArrayList;

public class SignScore {
    public ArrayList<Sign> list;
    public int today;
    public int total;
}
