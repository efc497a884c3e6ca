package cc.md.suqian.bean;

import java.io.Serializable;

/** 营养
 *
 */
public class YingYangBean implements Serializable {

}
