package cc.md.suqian.bean;

import java.io.Serializable;

/** 美妆
 *
 */
public class MeiZhuangBean implements Serializable {

}
