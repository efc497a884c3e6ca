/*
 * One page of the points mall, wrapping a list of ExchangeBean entries.
 */
package cc.md.suqian.bean;

import java.util.List;

/** 积分商城的一页
 *
 */
public class IntegralShopPage {

	List<ExchangeBean> list;

	public List<ExchangeBean> getList() {
		return list;
	}
}
