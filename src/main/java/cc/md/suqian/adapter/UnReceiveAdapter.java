/*
 * Renders each order row in the same way as the unpaid list: time, amount, count and up to three
 * thumbnails. Here, though, the take button asks for confirmation and then posts a receive request
 * for that order using the user's stored access token. The server's message, or a network error
 * text, is then shown to the user. The token is read once when the adapter is built and is shared
 * by every row.
 */
package cc.md.suqian.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.base.BaseActivity;
import zlin.base.DialogCallback;
import zlin.base.RootActivity;
import zlin.lane.cb.ResultMdString;

public class UnReceiveAdapter extends SectAdapter<OrderListBean>
{

	SharedPreferences						sp;
	/**
	 * Read once in the constructor from the private UserConfig preferences, defaulting to an empty
	 * string when no token is stored. Because the field is final, later changes to the stored
	 * token are not seen by this adapter.
	 */
	final String							access_tocken;

	TypeToken<List<OrderListBean>>	tocken	= new TypeToken<List<OrderListBean>>()
														{
														};

	public UnReceiveAdapter(RootActivity context, AbsListView lv_list)
	{
		super(context, lv_list);
		sp = getContext().getSharedPreferences("UserConfig", BaseActivity.MODE_PRIVATE);
		access_tocken = sp.getString("access_token", "");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;

		// A row is inflated only when no recycled view is passed in; otherwise the Holder kept in
		// its tag is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_unreceive, null);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_take = (TextView) convertView.findViewById(R.id.tv_take);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		final OrderListBean bean = getItem(position);
		holder.tv_date.setText("下单时间 ： " + bean.getCreatetime());
		holder.tv_1.setText("实付款： ¥ " + bean.getPrice());
		holder.tv_count.setText("共" + bean.getCount() + "件商品");

		List<CommentBean> list = bean.getGoodslist();

		// Slots are reset to visible first, because a recycled row may still have hidden slots
		// left from an order with fewer goods.
		holder.iv_1.setVisibility(View.VISIBLE);
		holder.iv_2.setVisibility(View.VISIBLE);
		holder.iv_3.setVisibility(View.VISIBLE);

		// Example: three or more goods fill all slots from the first three entries, two goods hide
		// iv_3, one hides iv_2 and iv_3, and an empty list hides all three. INVISIBLE keeps each
		// slot's space.
		if (list.size() >= 3) {
			imageLoad(holder.iv_1,
					"http://www.shop.example/f/d/" + list.get(0).getGoods_images() , R.drawable.default_100);
			imageLoad(holder.iv_2,
					"http://www.shop.example/f/d/" + list.get(1).getGoods_images() , R.drawable.default_100);
			imageLoad(holder.iv_3,
					"http://www.shop.example/f/d/" + list.get(2).getGoods_images(), R.drawable.default_100);
		}
		else if (list.size() == 2) {
			imageLoad(holder.iv_1,
					"http://www.shop.example/f/d/" + list.get(0).getGoods_images() , R.drawable.default_100);
			imageLoad(holder.iv_2,
					"http://www.shop.example/f/d/" + list.get(1).getGoods_images() , R.drawable.default_100);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}
		else if (list.size() == 1) {
			imageLoad(holder.iv_1,
					"http://www.shop.example/f/d/" + list.get(0).getGoods_images() , R.drawable.default_100);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}
		else {
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}

		holder.tv_take.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The request is built only inside the dialog callback, so a tap on its own sends
				// nothing to the server.
				showAlertDialog("确认收货会把钱支付给商家，确认您是否已经收货？",
						"确认收货",
						"返回",
						new DialogCallback()
						{
							
							@Override
							public void callback()
							{
								// The order id is turned into a string and combined with the token
								// read at construction to build the receive request.
								httpPost(HttpRequest.receive(access_tocken, "" + bean.getId()), 
										true, new ResultMdString()
										{

											@Override
											public void success_string(int code, String msg, String result, boolean progEnable)
											{
												// On success only the server's message is shown;
												// this adapter's data is not changed here, so the
												// row stays in the list.
												showText(msg);									
											}

											@Override
											public void on_parse_failed(String reason, String describe)
											{
												super.on_parse_failed(reason, describe);
											}

											@Override
											public void on_web_failed(String code, String reason)
											{
												// The base handling runs first, then a network error
												// text is shown to the user.
												super.on_web_failed(code, reason);
												showText("网络错误");
											}
									
								});
							}
						}
						
						);
				
			}

		});

		return convertView;
	}

	private class Holder
	{
		ImageView	iv_1;
		ImageView	iv_2;
		ImageView	iv_3;
		TextView	tv_1;
		TextView	tv_count;
		TextView	tv_date;
		TextView	tv_take;

	}

}
