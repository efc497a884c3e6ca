package cc.md.suqian.bean;

import java.io.Serializable;

/** 母婴
 *
 */
public class MuYingBean implements Serializable {

}
