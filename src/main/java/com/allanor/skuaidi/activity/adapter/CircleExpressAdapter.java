/*
 * Binds a list of courier-circle posts to list rows. Each row shows the post text, author line,
 * comment and like counts, send time, and a grid of thumbnail images. Each row also wires click
 * actions: open the post detail screen, open a full-size image pager, send a like through
 * KuaidiApi, or open the share panel. Row data comes from the list supplied by the constructor or
 * by notifyData. Click handlers read that list again by position when they fire, so they see the
 * list current at click time.
 */
package com.allanor.skuaidi.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.CircleExpressDetailActivity;
import com.allanor.skuaidi.activity.ImagePagerActivity;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleExpressAdapter extends BaseAdapter {
	/**
	 * Widget fields are reassigned on every getView call, so they only ever refer to the row most
	 * recently bound; the click listeners avoid them and use the captured position instead.
	 */
	GridView gridview;
	TextView tv_content, tv_express_outlets, tv_comments_num, tv_admire_num,tv_sendTime;
	ImageView comments, admire;
	RelativeLayout rl_forwarding,relativeLayout1;
	LinearLayout ll_content;
	/**
	 *  吐沫ID
	 */
	private String detail_id;
	/**
	 * Passed unchanged to KuaidiApi.TucaoPinglunDetail along with detail_id when a like is sent.
	 */
	private String replay_shop;
	/**
	 * 吐沫网址
	 */
	String tucaoDetailUrl = "http://m.courier-circle.example/tucao/detail?topic_id=";
	/**
	 * 将要转发的吐沫网址
	 */
	String zhuanfaUrl = "";
	/**
	 * 将要转发的吐沫内容
	 */
	String zhuanfaContent = "";
	/**
	 * 将要转发的吐沫ID
	 */
	String zhuanfaId = "";
	String contentall;
	String userId = "";

	Activity activity;
	private List<CircleExpressTuCaoInfo> cirToCaoInfos;
	Context context;
	LayoutInflater inflater;
	CircleExpressTuCaoInfo cirToCaoInfo;
	/**
	 * 跳转标记
	 */
	String postMark = "";
	/**
	 * Handed to KuaidiApi with each like request, together with the row position.
	 */
	Handler handler;
	String[] contentarr;
	int position;
	/**
	 * Sets only the context and position; the list, inflater, handler and user id stay unset with
	 * this constructor.
	 */
	public CircleExpressAdapter(Context context,int position) {
		this.context = context;
		this.position = position;
	}
	/**
	 * The login user's id is read once here and later appended to share links as cm_id, so a later
	 * change of login is not reflected until a new adapter is built.
	 */
	public CircleExpressAdapter(Context context,Handler handler, List<CircleExpressTuCaoInfo> cirCaoInfos , Activity activity, String postMark) {
		this.activity = activity;
		this.context = context;
		this.cirToCaoInfos = cirCaoInfos;
		this.handler = handler;
		this.postMark = postMark;
		inflater = LayoutInflater.from(context);
		cirToCaoInfo = new CircleExpressTuCaoInfo();
		userId = SkuaidiSpf.getLoginUser().getUserId();
	}

	@Override
	public int getCount() {
		return cirToCaoInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cirToCaoInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * 刷新数据
	 * 
	 * @param cirToCaoInfos
	 */
	public void notifyData(List<CircleExpressTuCaoInfo> cirToCaoInfos) {
		// Replaces the list reference rather than copying it, then redraws; pending click handlers
		// read this field when they fire, so they see the new list.
		this.cirToCaoInfos = cirToCaoInfos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row view is inflated on every call and convertView is not reused, so visibility
		// set to GONE on one row never carries over to another.
		View view = inflater.inflate(R.layout.circle_express_list_item, null);
		
		rl_forwarding = (RelativeLayout) view.findViewById(R.id.rl_forwarding);
		relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_express_outlets = (TextView) view.findViewById(R.id.tv_express_outlets);
		comments = (ImageView) view.findViewById(R.id.comments);
		tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
		admire = (ImageView) view.findViewById(R.id.admire);
		tv_admire_num = (TextView) view.findViewById(R.id.tv_admire_num);
		tv_sendTime = (TextView) view.findViewById(R.id.tv_sendTime);
		gridview = (GridView) view.findViewById(R.id.gridview);
		
		if (position<=cirToCaoInfos.size()) {
			// The shared cirToCaoInfo field is only used while binding; the listeners below look
			// the post up by position instead, because this field changes as other rows bind.
			cirToCaoInfo = cirToCaoInfos.get(position);
			//内容
			if (cirToCaoInfo.getContent().equals("")) {
				tv_content.setVisibility(View.GONE);
			}else {
				tv_content.setText(cirToCaoInfo.getContent());
			}

			// 图片路径
			String imageUrls_str = cirToCaoInfo.getImageurls();
			String imageUrlBigs_str = cirToCaoInfo.getImageurlsbig();
			final ArrayList<String> imageUrls = new ArrayList<String>();
			final ArrayList<String> imageUrlBigs = new ArrayList<String>();
			// Image lists use "#%#" as separator; for example "#%#a.jpg#%#b.jpg" splits into an
			// empty first piece, "a.jpg" and "b.jpg", which is why the loop starts at index 1.
			if (imageUrls_str!=null&&!imageUrls_str.equals("")&&imageUrls_str.contains("#%#")) {
				String[] arraysmall = imageUrls_str.split("#%#");
				String[] arraybig = imageUrlBigs_str.split("#%#");
				for (int i = 1; i < arraysmall.length; i++) {
					imageUrls.add(arraysmall[i]);
					// The large-image list is filled by the same index as the thumbnail list, so
					// the grid cell at position posi maps to the large image at the same index.
					imageUrlBigs.add(arraybig[i]);
				}
				CircleExpressItemImageAdapter adapter = new CircleExpressItemImageAdapter(context, imageUrls);
				gridview.setAdapter(adapter);
			} else {
				gridview.setVisibility(View.GONE);
			}
			
			relativeLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UMShareManager.onEvent(CircleExpressAdapter.this.context, "circleExpress_detail", "circleExpress", "快递圈:吐槽详情");
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("postMark", postMark);
					// The whole list and the tapped position are passed, so the detail screen
					// receives every post in the list, not just the tapped one.
					intent.putExtra("cirToCaoInfos", (Serializable)cirToCaoInfos);
					intent.setClass(context, CircleExpressDetailActivity.class);
					context.startActivity(intent);
				}
			});

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int posi, long id) {
					imageBrowser(posi, imageUrlBigs);
				}

			});

			tv_comments_num.setText(cirToCaoInfo.getHuifu());
			tv_admire_num.setText(cirToCaoInfo.getGood());
			tv_express_outlets.setText(cirToCaoInfo.getMessage());
			tv_express_outlets.setTextColor(SkuaidiSkinManager.getTextColor("text_color_title1"));
			Utility.setTimeDate(cirToCaoInfo.getUpdate_time(), tv_sendTime);
			
			// The like icon shows the red drawable when the current user has already liked the
			// post, otherwise the white one.
			if (!cirToCaoInfo.isIs_good()) {
				admire.setBackgroundResource(R.drawable.circle_express_dianzan_w);
			}else {
				admire.setBackgroundResource(R.drawable.circle_express_dianzan_r);
			}
			
			admire.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UMShareManager.onEvent(CircleExpressAdapter.this.context, "circleExpress_praise", "circleExpress", "快递圈:点赞");
					// Channel "c" is forwarded as is; an empty channel or any other value is sent
					// as "s".
					String channel = cirToCaoInfos.get(position).getChannel();
					if((!Utility.isEmpty(channel)) && "c".equals(channel)){
						KuaidiApi.TucaoPinglunDetail(context, handler, "", cirToCaoInfos.get(position).getId(), "good",replay_shop, detail_id, "", position, "",channel);
					}else{
						KuaidiApi.TucaoPinglunDetail(context, handler, "", cirToCaoInfos.get(position).getId(), "good",replay_shop, detail_id, "", position, "","s");
					}
				}
			});
			
			// For the "customer" entry mark the share row is hidden, though its listener is still
			// attached below.
			if (postMark.equals("customer")) {
				rl_forwarding.setVisibility(View.GONE);
			}
			
			rl_forwarding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UMShareManager.onEvent(CircleExpressAdapter.this.context, "circleExpress_share", "circleExpress", "快递圈:分享");
					// Content longer than 25 characters is cut to its first 25 plus "..."; for
					// example, 30 characters become 25 characters followed by "...", while exactly
					// 25 are kept whole.
					if (cirToCaoInfos.get(position).getContent().toString().length()>25) {
						zhuanfaContent = cirToCaoInfos.get(position).getContent().toString().substring(0, 25)+"...";
					}else {
						zhuanfaContent = cirToCaoInfos.get(position).getContent();
					}
					zhuanfaId = cirToCaoInfos.get(position).getId();
					// The link is the detail base address, then the post id, then "&cm_id=" and
					// the login user id read in the constructor.
					zhuanfaUrl = tucaoDetailUrl + zhuanfaId+"&cm_id="+userId;
					
					String title="快递圈-快递员必看的行业圈";
					String shareText=zhuanfaContent;
					String targetUrl=zhuanfaUrl;
					Map<String, String> shareTexts=new HashMap<String, String>();
					shareTexts.put("WEIXIN_CIRCLE", shareText);
					shareTexts.put("WEIXIN", shareText);
					shareTexts.put("QQ", shareText);
					shareTexts.put("QZONE", shareText);
					// These four targets get the link appended to the text, while the first four
					// carry the link only through targetUrl.
					shareTexts.put("SINA", shareText+zhuanfaUrl);
					shareTexts.put("SMS", shareText+zhuanfaUrl);
					shareTexts.put("EMAIL", shareText+zhuanfaUrl);
					shareTexts.put("TENCENT", shareText+zhuanfaUrl);
					// The cast assumes the context passed to the constructor is an Activity.
					UMShareManager.openShare((Activity)context,title,shareTexts,targetUrl,R.drawable.share_tucao);
					
					
				}
			});
			
			
			
			// 指定用户的帖子使用醒目颜色
			if(cirToCaoInfo.getWduser_id().equals("25040"))
			{
				// This colour replaces the skin colour set earlier on tv_express_outlets, because
				// it is applied after it.
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("25041"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("29299"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("25658"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("29298"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("33986"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}else if(cirToCaoInfo.getWduser_id().equals("25817"))
			{
				tv_express_outlets.setTextColor(Color.rgb(255, 140, 0));
				tv_content.setTextColor(Color.rgb(0, 0, 0));
				
			}
		}
		
		return view;
	}

	/**
	 * Opens the image pager at the tapped index; the position parameter here is the grid cell
	 * index, not the list row.
	 */
	protected void imageBrowser(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
