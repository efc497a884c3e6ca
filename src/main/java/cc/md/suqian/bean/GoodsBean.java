/*
 * Holds one product's data: prices and tax as strings, flags as strings or ints, and nested lists
 * of attributes, comments, properties, sets and gifts. Identity rests on the long id alone,
 * because equals and hashCode read only id. Two beans with the same id but different counts or
 * prices are therefore equal, and a HashSet or HashMap keeps just one of them. clone makes a
 * shallow copy that shares its lists and its shop with the original, and compareTo ranks every
 * pair as equal.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

/**商品数据
 *
 */
public class GoodsBean implements Serializable, Comparable, Cloneable {
	
	/** 商品库存是0 否1   */
	int status;

	List<GoodsSortBean> attrList;   //商品的属性
	/** 商品ID--一般是TAG ,，购物车，订单详细为ID */
	@Id  int _id;

	/** 库存是 -1 没货； 0有货 */
	String is_first;
	/** 旗舰店或者跨境购是 1 否 0 */
	String is_inlet;
	/** 211限时达是 1 否 0 */
	String is_211;
	/** 是否同品类，同品牌 跨店满赠是 1 否 0 */
	String is_group;


	String createtime;

	/**免费退换货*/
	String is_freereturn;
	String indx;
	/** 商品图片 */
	String image;
	/** 是否发布 0否 -1是*/
	String publish;
	String color_value;
	String size_value;
	String is_hot;


	/** 商品详细排行 */
	List<GoodCommentBean> commentlist;

	/**规格*/
	String name;

	/**详细内容*/
	String content;

	/**是否是热单品?  0.否  1.是*/
	String is_main;

	int    buys;
	/** 购物车商品数量 1*/
	int count;

	/**
	 * shop_id is a String kept apart from the nested shop object; the two are set independently
	 * and nothing here keeps them in step.
	 */
	String shop_id;

	/**
	 * Returns the live list, not a copy, so changes made by the caller show in this bean and in
	 * any clone made from it.
	 */
	public List<GoodsSet> getGoodsSets() {
		return goodsSets;
	}

	public void setGoodsSets(List<GoodsSet> goodsSets) {
		this.goodsSets = goodsSets;
	}

	/** 套餐列表*/
	List<GoodsSet> goodsSets;

	public List<GoodsHandsel> getGoodsHandsel() {
		return goodsHandsel;
	}

	public void setGoodsHandsel(List<GoodsHandsel> goodsHandsel) {
		this.goodsHandsel = goodsHandsel;
	}

	/** 有赠品*/
	List<GoodsHandsel> goodsHandsel;


	public String getTaxes() {
		return taxes;
	}

	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}

	String taxes;

	public String getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	String taxRate;

	/**
	 * Object.clone copies each field as it stands: primitives are duplicated, and every reference
	 * (strings, shop, attrList, commentlist, goodsSets, goodsHandsel, propertys) is shared, so
	 * editing a list through the clone also changes the source.
	 */
	@Override
	public GoodsBean clone() {
		GoodsBean cloned = null;
		try {
			// The class implements Cloneable, so super.clone does not throw here; the catch only
			// satisfies the checked exception.
			cloned = (GoodsBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	public List<GoodCommentBean> getCommentlist() {
		return commentlist;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	String praise;

	public String getOver_date() {
		return over_date;
	}

	public void setOver_date(String over_date) {
		this.over_date = over_date;
	}

	String over_date;



	public void setCommentlist(List<GoodCommentBean> commentlist) {
		this.commentlist = commentlist;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Stock shows up in two fields with different encodings, status as an int (0 or 1 per its
	 * note) and is_first as a String (-1 or 0 per its note), and each is set on its own.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	public void setImage(String image) {
		this.image = image;
	}

	int isfocus; // 是否收藏

	public int getIsfocus() {
		return isfocus;
	}

	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * This long id, not _id, is the value equals and hashCode compare.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * count starts at 0 on a new bean and changes only through setCount.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	/** 子类ID，也是搜索词 /品牌词*/
	long id;  
	
	String old_price; //原来的价格
	String price;//现在的价格
	int isupdate;
	
	/** 名称 */
	String subname;  

	String images;

	/** 是否免邮 0 -收费 1免费 */
	String is_freesend;

	String comments;
	/** 在productlist中，原是productlist中shop*/
	ShopBean shop;  

	List<PropertyBean> propertys; 

	String sort;
	/** 子分类*/
	String sort1, sort2;

	
	int way;

	/** 仓库号*/
	long ware_id;
	/** 用户的收藏是User， 仓库的收藏是None*/
	int focuscount;

	/** 条形码 13位数字 */
	String barcode;
	/** 产地 */
	String origin;


	/**
	 * Checks the same reference, then null, then the exact runtime class, so an instance of a
	 * subclass never equals a plain GoodsBean; past those checks only id decides.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GoodsBean other = (GoodsBean) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/** Follows equals: goods with the same id hash alike. */
	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half: id 5 hashes
		// to 5, while id 4294967297 (high half 1, low half 1) gives 1 ^ 1 = 0 in the low bits and
		// hashes to 0.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public int compareTo(Object another) {
		// Returns 0 for any argument, including null or a non-GoodsBean. A stable sort such as
		// Collections.sort therefore leaves a list in its input order, and a TreeSet keeps only
		// the first element added.
		return 0;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getSubname() {
		return subname;
	}



	public void setSubname(String subname) {
		this.subname = subname;
	}



	public String getImages() {
		return images;
	}



	public void setImages(String images) {
		this.images = images;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getIs_freesend() {
		return is_freesend;
	}



	public void setIs_freesend(String is_freesend) {
		this.is_freesend = is_freesend;
	}



	public String getIs_freereturn() {
		return is_freereturn;
	}



	public void setIs_freereturn(String is_freereturn) {
		this.is_freereturn = is_freereturn;
	}



	public int getBuys() {
		return buys;
	}



	public void setBuys(int buys) {
		this.buys = buys;
	}



	public String getComments() {
		return comments;
	}



	public void setComments(String comments) {
		this.comments = comments;
	}



	public String getCreatetime() {
		return createtime;
	}



	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}



	public List<PropertyBean> getPropertys() {
		return propertys;
	}



	public void setPropertys(List<PropertyBean> propertys) {
		this.propertys = propertys;
	}



	public ShopBean getShop() {
		return shop;
	}



	public void setShop(ShopBean shop) {
		this.shop = shop;
	}



	public int getWay() {
		return way;
	}



	public void setWay(int way) {
		this.way = way;
	}



	public int getFocuscount() {
		return focuscount;
	}



	public void setFocuscount(int focuscount) {
		this.focuscount = focuscount;
	}



	public long getWare_id() {
		return ware_id;
	}



	public void setWare_id(long ware_id) {
		this.ware_id = ware_id;
	}



	public String getBarcode() {
		return barcode;
	}



	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}


	public String getIndx() {
		return indx;
	}

	public void setIndx(String indx) {
		this.indx = indx;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getIs_main() {
		return is_main;
	}

	public void setIs_main(String is_main) {
		this.is_main = is_main;
	}
	public String getIs_first() {
		return is_first;
	}

	public void setIs_first(String is_first) {
		this.is_first = is_first;
	}
	public String getIs_inlet() {
		return is_inlet;
	}

	public void setIs_inlet(String is_inlet) {
		this.is_inlet = is_inlet;
	}
	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_211() {
		return is_211;
	}

	public void setIs_211(String is_211) {
		this.is_211 = is_211;
	}
	public String getIs_group() {
		return is_group;
	}

	public void setIs_group(String is_group) {
		this.is_group = is_group;
	}
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
	}
	public String getSort2() {
		return sort2;
	}

	public void setSort2(String sort2) {
		this.sort2 = sort2;
	}
	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}
	public String getColor_value() {
		return color_value;
	}

	public void setColor_value(String color_value) {
		this.color_value = color_value;
	}
	public String getSize_value() {
		return size_value;
	}

	public void setSize_value(String size_value) {
		this.size_value = size_value;
	}

	/**
	 * Returns the live attribute list; callers that change it change this bean and any shallow
	 * clone that shares the list.
	 */
	public List<GoodsSortBean> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<GoodsSortBean> attrList) {
		this.attrList = attrList;
	}
}
