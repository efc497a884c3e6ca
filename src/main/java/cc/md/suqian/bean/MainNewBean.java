/*
 * Groups the home page's banner list, two subject lists, a single subject and the group list, each
 * stored and returned exactly as given.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

public class MainNewBean implements Serializable {
    List<MainNewBanner> banner;//顶部轮
    List<Subject> otherSubject;//话题版块
    List<Subject> activities; //今日活动
    Subject subject; //小课题
    List<MainNewGroupsBean> groups;

    /**
     * The accessor names spell bannner with three n's while the field is banner, so tools that map
     * by JavaBeans accessors see a property named bannner and tools that map by field see banner.
     */
    public List<MainNewBanner> getBannner() {
        return banner;
    }

    public void setBannner(List<MainNewBanner> bannner) {
        this.banner = bannner;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public List<Subject> getOtherSubject() {
        return otherSubject;
    }

    public void setOtherSubject(List<Subject> otherSubject) {
        this.otherSubject = otherSubject;
    }

    public List<Subject> getActivities() {
        return activities;
    }

    public void setActivities(List<Subject> activities) {
        this.activities = activities;
    }

    public List<MainNewGroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<MainNewGroupsBean> groups) {
        this.groups = groups;
    }
}
