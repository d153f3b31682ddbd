/*
 * Renders a post's detail screen as one list: the header row shows the post text, sender line,
 * send time, reply and like counts, image grid and share button, and each following row shows one
 * comment, either plain or as a reply to another sender with that name coloured. getView picks the
 * row type, inflates a view or reuses one through its holder, then binds it. Tapping like toggles
 * the icon and count, writes both back into cirToCaoInfos at position_w and sends message 618 to
 * the given handler. Tapping share builds per-target texts and a detail link, and tapping an image
 * opens ImagePagerActivity on the large-image list.
 */
package com.allanor.skuaidi.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.ImagePagerActivity;
import com.allanor.skuaidi.activity.view.NoScrollGridView;
import com.allanor.skuaidi.entry.CircleExpressTuCaoDetail;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail list whose row 0 is the post header and whose rows 1..n are the comments in
 * cirTuCaoDetails, so list position p maps to detail index p - 1.
 */
public class CircleExpressDetailAdapter extends BaseAdapter{
	
	/**
	 * Stores references to the given lists, not copies; position must index cirToCaoInfos, because
	 * a like writes back to that entry, and handler receives the message sent after each like.
	 */
	public CircleExpressDetailAdapter(Context context,Handler handler,ArrayList<String> imageurls,ArrayList<String> imageurlbigs, String update,
			List<CircleExpressTuCaoDetail> cirTuCaoDetails,String content,
			String message, String huifu,String goodnum, String tucaoId,boolean is_good,int position,Activity activity,
			List<CircleExpressTuCaoInfo> cirToCaoInfos,String postMark) {
		this.context = context;
		this.cirTuCaoDetails = cirTuCaoDetails;
		this.content=content;
		this.handler=handler;
		this.message=message;
		this.huifu=huifu;
		this.good=goodnum;
		this.tucaoId=tucaoId;
		this.is_good=is_good;
		this.imageUrls=imageurls;
		this.imageUrlBigs=imageurlbigs;
		this.update=update;
		this.position_w=position;
		this.activity=activity;
		this.cirToCaoInfos=cirToCaoInfos;
		this.postMark = postMark;
		
		inflater = LayoutInflater.from(context);
		
	}

	// 标题栏
	private ViewHolderFirst holderFirst;
	/**
	 * Both holder fields are cleared at the start of each getView call and then hold only the
	 * holder of the row being bound.
	 */
	private ViewHolder holder;

	private LayoutInflater inflater;
	int position_w;
	String zhuanfaContent,zhuanfaUrl;
	/**
	 * Header subviews kept outside the holder; they are assigned only when a header view is
	 * inflated, and the send time, like listener and image-grid visibility work through these
	 * fields rather than through holderFirst.
	 */
	private View rl_zhuanfa_view,admire_view,admire_num_view,gridview_view,sendtime_view;
	
	List<CircleExpressTuCaoDetail> cirTuCaoDetails= new ArrayList<CircleExpressTuCaoDetail>();
	Context context;
	Activity activity;
	CircleExpressTuCaoDetail cirTuCaoDetail;
	int huifunum;
	String huifu,good,tucaoId;
	boolean is_good=false;
	/**
	 * Working like count: parsed from good while binding the header, or 1 when good is empty, then
	 * changed by one on each like tap.
	 */
	int good_num;
	Handler handler;
	/**
	 * Base of the shared detail link; the share handler appends the post id and the logged-in
	 * user's id as cm_id.
	 */
	String tucaoDetailUrl = "http://m.app.example/tucao/detail?topic_id=";

	/**
	 * View type of row 0, the header; every other row is TYPE_PINGLUN, and getViewTypeCount
	 * reports both.
	 */
	final int TYPE_PINGLUN_FIRST = 0;
	final int TYPE_PINGLUN = 1;
	String content;
	String message;
	ArrayList<String> imageUrls,imageUrlBigs;
	String update;
	List<CircleExpressTuCaoInfo> cirToCaoInfos;
	String postMark;
	
	@Override
	public int getCount() {
		// One extra row for the header, so an empty comment list still yields a single header row.
		return cirTuCaoDetails.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 returns the cirTuCaoDetail field, which holds the comment last bound in getView,
		// or null before any comment row has been bound.
		return position == 0 ? cirTuCaoDetail : cirTuCaoDetails
				.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_PINGLUN_FIRST : TYPE_PINGLUN;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cleared so that a holder left over from the previous call is never used for a row of the
		// other type.
		holderFirst = null;
		holder = null;
		int type = getItemViewType(position);
		// Because getViewTypeCount returns 2, a recycled convertView always comes from a row of
		// the same type, which keeps the tag casts below correct.
		if (convertView == null) {
			switch (type) {
			case TYPE_PINGLUN_FIRST:
				holderFirst = new ViewHolderFirst();
				convertView = inflater.inflate(
						R.layout.circle_express_detail_header, parent, false);

				holderFirst.tv_content_message = (EditText)convertView.findViewById(R.id.tv_content_message);
				holderFirst.tv_express_outlets = (TextView)convertView.findViewById(R.id.tv_express_outlets);
				holderFirst.comments = (ImageView)convertView.findViewById(R.id.comments);
				holderFirst.rl_zhuanfa = (RelativeLayout)convertView.findViewById(R.id.rl_zhuanfa);
				rl_zhuanfa_view=convertView.findViewById(R.id.rl_zhuanfa);
				holderFirst.tv_comments_num = (TextView)convertView.findViewById(R.id.tv_comments_num);
				holderFirst.admire = (ImageView)convertView.findViewById(R.id.admire);
				admire_view=convertView.findViewById(R.id.admire);
				holderFirst.tv_admire_num = (TextView)convertView.findViewById(R.id.tv_admire_num);
				admire_num_view=convertView.findViewById(R.id.tv_admire_num);
				holderFirst.gridview = (NoScrollGridView)convertView.findViewById(R.id.gridview);
				gridview_view=convertView.findViewById(R.id.gridview);
				holderFirst.tv_sendTime = (TextView)convertView.findViewById(R.id.tv_sendTime);
				sendtime_view=convertView.findViewById(R.id.tv_sendTime);
				convertView.setTag(holderFirst);
				break;
			case TYPE_PINGLUN:
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.circle_express_detail_item,
						parent, false);
				holder.shop = (TextView) convertView.findViewById(R.id.shop);
				holder.updata_time = (TextView) convertView
						.findViewById(R.id.updata_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.line1_replay = (LinearLayout) convertView
						.findViewById(R.id.line1_replay);
				holder.tv_replay_content = (TextView) convertView
						.findViewById(R.id.tv_replay_content);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_PINGLUN_FIRST:
				holderFirst = (ViewHolderFirst) convertView.getTag();
				break;
			case TYPE_PINGLUN:
				holder = (ViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}

		switch (type) {
		case TYPE_PINGLUN_FIRST:
			// Writes update into the send-time view saved when the header was inflated.
			Utility.setTimeDate(update,(TextView)sendtime_view); 
			holderFirst.tv_content_message.setText(content);
			holderFirst.tv_express_outlets.setText(message);
			holderFirst.tv_express_outlets.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
			holderFirst.tv_comments_num.setText(huifu);
			holderFirst.tv_admire_num.setText(good);
			// An empty post text hides the editable message view; non-empty text leaves its
			// visibility as the layout set it.
			if(content.equals(""))
			{
				holderFirst.tv_content_message.setVisibility(View.GONE);
			}
			// Posts marked "customer" get no share button; a null postMark keeps it.
			if (postMark!=null&&postMark.equals("customer")) {
				holderFirst.rl_zhuanfa.setVisibility(View.GONE);
			}
			// An empty like count starts good_num at 1, so the first like tap shows 2 and an
			// unlike shows 0; a non-numeric count makes parseInt throw.
			if(!Utility.isEmpty(good)){
					good_num=Integer.parseInt(good);
			}else{
				good_num=1;
			}
			if(is_good)
			{
				holderFirst.admire.setBackgroundResource(R.drawable.circle_express_dianzan_r);
			}else{
				holderFirst.admire.setBackgroundResource(R.drawable.circle_express_dianzan_w);
			}
			
			
			// huifu must hold a decimal integer, or parseInt throws NumberFormatException while
			// the header is bound.
			huifunum=Integer.parseInt(huifu);

			//赞
		
			holderFirst.admire.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UMShareManager.onEvent(context, "circleExpress_detail_admire", "circleExpress_detail", "快递圈详情:点赞");
					// Scales from 1x to 1.5x around the icon centre over 300 ms, played together
					// with a 600 ms fade to transparent; true makes both animations share one
					// interpolator.
					AnimationSet as = new AnimationSet(true);
					ScaleAnimation sa = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,  
							Animation.RELATIVE_TO_SELF, 0.5f);
					AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
					aa.setDuration(600);
					sa.setDuration(300);
					as.addAnimation(aa);
					as.addAnimation(sa);
					admire_view.startAnimation(as);
					// Toggle: with good "7" and not yet liked, the icon turns red, good_num
					// becomes 8 and the text shows 8; a second tap restores 7 and the white icon.
					if(!is_good)
					{
						admire_view.setBackgroundResource(R.drawable.circle_express_dianzan_r);
						good_num=good_num+1;
						((TextView)admire_num_view).setText(""+good_num);
						is_good=true;
					}
					else{
						admire_view.setBackgroundResource(R.drawable.circle_express_dianzan_w);
						good_num=good_num-1;
						((TextView)admire_num_view).setText(""+good_num);
						is_good=false;
					}
					// Keeps good in step, so a later rebind of the header parses the updated
					// count.
					good=""+good_num;
					// Writes the new state into the caller's post list entry at position_w before
					// notifying the handler, so whatever handles message 618 sees the changed
					// values.
					cirToCaoInfos.get(position_w).setIs_good(is_good);
					cirToCaoInfos.get(position_w).setGood(""+good_num);
					
					Message msg = new Message();
					msg.what = 618;
					
					handler.sendMessage(msg);
				}
			});
			//转发
			holderFirst.rl_zhuanfa.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					UMShareManager.onEvent(context, "circleExpress_detail_adapter_share", "circleExpress_detail", "快递圈详情:分享1");
					// Share text is the first 25 characters plus "..." when the post is longer; a
					// 30-character post becomes 25 characters and the ellipsis, while 25 or fewer
					// is used as is.
					if(content.length()>25)
					{
						zhuanfaContent=content.substring(0,25)+"...";
					}
					else{
						zhuanfaContent=content;
					}
					
					// The link ends with the post id and the logged-in user's id, which is read
					// again on every share tap.
					zhuanfaUrl=tucaoDetailUrl+tucaoId+"&cm_id="+SkuaidiSpf.getLoginUser().getUserId();
					// 分享标题
					String title = "快递圈-快递员必看的行业圈";  
					String shareText = zhuanfaContent; 				
					String targetUrl = zhuanfaUrl;
					// The first four targets get only the text and rely on targetUrl for the link,
					// while the last four get the link appended to the text.
					Map<String, String> shareTexts = new HashMap<String, String>();
					shareTexts.put("WEIXIN_CIRCLE",shareText);
					shareTexts.put("WEIXIN",shareText);
					shareTexts.put("QQ",shareText);
					shareTexts.put("QZONE",shareText);
					shareTexts.put("SINA",shareText+zhuanfaUrl);
					shareTexts.put("SMS",shareText+zhuanfaUrl);
					shareTexts.put("EMAIL",shareText+zhuanfaUrl);
					shareTexts.put("TENCENT",shareText+zhuanfaUrl);
					UMShareManager.openShare((Activity)context,title,shareTexts,targetUrl,R.drawable.share_tucao);
				}
			});
			// No images hides the grid; otherwise a new image adapter over the small URLs is set
			// each time the header is bound.
			if(imageUrls==null||imageUrls.size()==0)
			{
				gridview_view.setVisibility(View.GONE);
			}else{
				CircleExpressItemImageAdapter adapter = new CircleExpressItemImageAdapter(context,imageUrls);
				holderFirst.gridview.setAdapter(adapter);
				
			}
			// The tapped index selects from imageUrlBigs, so the large-image list must line up
			// with imageUrls index by index.
			holderFirst.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					imageBrowser(position, imageUrlBigs);
				}
			});
			break;
		case TYPE_PINGLUN:
			// Comment rows map list position p to detail index p - 1, and the result is kept in
			// the cirTuCaoDetail field.
			cirTuCaoDetail = (CircleExpressTuCaoDetail) getItem(position);
			if (cirTuCaoDetail != null) {
				// A reply target that is empty or the literal text "null" marks a plain comment:
				// the sender goes in shop and the text in content, with the reply line hidden.
				if(TextUtils.isEmpty(cirTuCaoDetail.getReplay_shop())||"null".equals(cirTuCaoDetail.getReplay_shop())){
					holder.line1_replay.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
					holder.shop.setText(cirTuCaoDetail.getMessage());
					holder.content.setText(cirTuCaoDetail.getContent());
					Utility.setTimeDate(cirTuCaoDetail.getUpdate_time(),holder.updata_time); 
				}else{
					holder.line1_replay.setVisibility(View.VISIBLE);
					holder.shop.setText(cirTuCaoDetail.getMessage());
					holder.content.setVisibility(View.GONE);
					// For example, reply target "abc" and content "hi" give "回复abc: hi"; the reply
					// word takes two characters, so the name occupies indexes 2 to 5.
					String replayText = "回复" + cirTuCaoDetail.getReplay_shop() + ": "
							+ cirTuCaoDetail.getContent();
					String plainText = replayText.substring(1,cirTuCaoDetail.getReplay_shop().length()+1);
					SpannableStringBuilder ss = new SpannableStringBuilder(replayText);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.circle_content));//设置颜色
					// Colours only the target name, from index 2 up to its length plus 2;
					// exclusive at both ends, so text inserted later at either edge stays
					// uncoloured.
					ss.setSpan(colorSpan, 2, cirTuCaoDetail.getReplay_shop().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体范围和字体颜色
					holder.tv_replay_content.setText(ss);
					Utility.setTimeDate(cirTuCaoDetail.getUpdate_time(),holder.updata_time); 
				}
				
			}
			break;

		}
		
		return convertView;

	}

	/**
	 * Passes the whole URL list and the tapped index under the extras "image_urls" and
	 * "image_index", and starts the activity from the adapter's context.
	 */
	protected void imageBrowser(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * Holds the header's views; created once per inflated header and stored as that view's tag.
	 */
	class ViewHolderFirst {
		EditText tv_content_message;
		TextView tv_express_outlets, tv_comments_num,tv_admire_num;
		RelativeLayout rl_zhuanfa;
		NoScrollGridView gridview;
		ImageView comments,admire;
		TextView tv_sendTime;
		
	}

	/**
	 * Holds a comment row's views; line1_replay wraps the reply text, which is shown only for
	 * replies.
	 */
	class ViewHolder {
		TextView shop, updata_time, content, tv_replay_content;
		LinearLayout line1_replay;
	}


}
