/*
 * Keeps the signed-in user's profile and follow lists in the SharedPreferences file
 * "user_config_sp_flag", and the login form's saved phone and password in "login_tv_sp_flag".
 * Followed analysts, prices, columns and topics are each stored as one string of ids joined by
 * "|". Local add and delete helpers edit those strings, mostly through removeId. Retrofit
 * callbacks replace them with the server's copy when the response code is "0". The gate methods
 * return true only when the stored account is complete; otherwise they show a toast, the login
 * screen or the mobile dialog. loginOut wipes the follow data, the follow databases and the user
 * preferences.
 */
package com.zennoza.gold.b1005myslef.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.util.PriceDBUtil;
import com.zennoza.gold.b1005myslef.ui.B1005UserLoginA;
import com.zennoza.gold.b1009analyst.data.AnalystIdData;
import com.zennoza.gold.b1009analyst.dialog.AddMobileDialogF;
import com.zennoza.gold.b1010helper.database.OperateDB;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserStateConfig {
	/**
	 * 判断是否登录
	 */
	public static boolean islogin(Context context){
		// A user counts as logged in only when the stored user_id has more than 5 characters. For
		// example, "12345" gives false and "123456" gives true. A missing key reads as "" and also
		// gives false.
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String userid=sp.getString("user_id", "");
		if(!"".equals(userid)){
			if(userid.length()>5){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * 微信登录
	 */
	public static boolean islogin4WX(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		// Compares against the account type written at login. An absent key reads as "", so both
		// account-type checks return false after loginOut clears the file.
		String account_type=sp.getString("user_account_type", "");
		if("wei_xin".equals(account_type)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 新浪登录
	 */
	public static boolean islogin4XL(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String account_type=sp.getString("user_account_type", "");
		if("xin_lang".equals(account_type)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 是否上传昵称和头像
	 */
	public static boolean isAddUserInfo(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String userid=sp.getString("user_id", "");
		// Both the nickname and the head-picture path must be non-empty, and only for a user with
		// a stored id. This is the profile-complete condition used by the gate methods below.
		if(!"".equals(userid)){
			String nickName=sp.getString("user_nick_name", "");
			String headImage=sp.getString("user_head_pic", "");
			if(!"".equals(nickName)&&!"".equals(headImage)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 *  判断是否有手机号
	 */
	public static boolean hasMobile(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag",Context.MODE_MULTI_PROCESS);
		String mobile = sp.getString("user_mobile", "");
		// Accepts only exactly 11 characters. The content of the string is not checked, only its
		// length.
		if(!"".equals(mobile) && mobile != null && mobile.length()==11){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 *  判断该用户是否关注了该分析师
	 */
	public static boolean isFollowAnaUserId(Context context,String userId){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag",Context.MODE_MULTI_PROCESS);
		String followAnaUserId = sp.getString("user_follow_analyst", "");
		// The split takes a regex, so the pipe must be escaped. Java drops trailing empty pieces,
		// so a stored "12|34|" yields ["12","34"].
		String[] userStr = followAnaUserId.split("\\|");
		boolean flag=false;
		if(userStr!=null){
			int len=userStr.length;
			for(int i=0;i<len;i++){
				if(userId.equals(userStr[i])){
					flag=true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 获取本地关注的分析师id
	 */
	public static String getFollowAnaUserId(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag",Context.MODE_MULTI_PROCESS);
		return sp.getString("user_follow_analyst", "");
	}
	/**
	 * 添加分析师 add,userId
	 */
	public static void addAnaUserId(Context context,String userId){
		// Deleting the id first means a repeated add never duplicates it; the id just moves to the
		// end. For example, "a|b|" plus "c" becomes "a|b" and then "a|b|c|". Adding "a" to "a|b|"
		// gives "b|a|".
		String followAnaId = getFollowAnaUserId(context);
		followAnaId = removeId(followAnaId, userId);
		// A trailing "|" is always appended here. That matches the format getAnaUserIds writes,
		// and removeId tolerates it.
		followAnaId += ("".equals(followAnaId) ? "" : "|") + userId + "|";
		setFollowAnaUserId(context,followAnaId);
	}
	/**
	 * 删除分析师 delete,userId
	 */
	public static void deleteAnaUserId(Context context,String userId){
		String followAnaId = getFollowAnaUserId(context);
		followAnaId = removeId(followAnaId, userId);
		setFollowAnaUserId(context,followAnaId);
	}
	/**
	 * 设置分析师ids
	 */
	public static void setFollowAnaUserId(Context context,String followAnaId){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag",Context.MODE_MULTI_PROCESS);
		// commit() writes synchronously before returning. Every reader reopens the file in
		// MODE_MULTI_PROCESS, so other processes see the new value on their next read.
		sp.edit().putString("user_follow_analyst", followAnaId).commit();
	}
	
	private static String removeId(String ids,String id){
		// Rebuilds the list without the target id and without empty pieces, joining with single
		// separators and no trailing "|". For example, removing "b" from "a||b|c|" gives "a|c". An
		// id that is absent just normalises the string.
		String[] arr=ids.split("\\|");
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<arr.length;i++){
			if(!"".equals(arr[i])&&!arr[i].equals(id)){
				if(sb.length()>0){
					sb.append("|");
				}
				sb.append(arr[i]);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 从服务器获取关注的分析师ids
	 */
	public static void getAnaUserIds(final Context context,String userId){
		
		// When offline the user sees a toast and no request is made, so the local list keeps its
		// old value.
		if (!Nettools.isNetworkConnected(context)) {
			Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Retrofit.dataService().getFollowAnaAll(userId, new Callback<RetrofitService.FollowAnaAll>() {

			@Override
			public void failure(RetrofitError error) {
			}

			@Override
			public void success(RetrofitService.FollowAnaAll result,Response response) {
				if(context==null){
					return;
				}
				// Only code "0" touches local state. Any other code, and the empty failure
				// handler, leave the stored analyst ids as they were.
				if("0".equals(result.code)){
					List<AnalystIdData> datas=result.data;
					if(datas!=null&&datas.size()>0){
						String userId="";
						for(int i=0;i<datas.size();i++){
							AnalystIdData idData=datas.get(i);
							// Builds the same "id|id|" shape that addAnaUserId produces. For
							// example, ids 7 and 9 give "7|9|".
							userId+=idData.analysisId+"|";
						}
						setFollowAnaUserId(context,userId);
					}else{
						// A successful reply with a null or empty list means the server has no
						// follows, so the local list is cleared to match.
						setFollowAnaUserId(context,"");
					}
				}
				
			}
		});
	}
	
	/**
	 * 已登录时同步关注的分析师ids
	 */
	public static void updateAnaUserIds(Context context){
		if(islogin(context)){
			// The server is queried with the stored user_id. updatePriceColumn, by contrast, sends
			// the stored phone account.
			getAnaUserIds(context,getUserId(context));
		}
	}
	
	
	/**
	 * 注销：清空关注的分析师、价格、栏目、话题及个人信息
	 */
	public static void loginOut(Context context){
		// OperateDB.initDB runs before any clearing.
		OperateDB.initDB(context);
		//清空关注的分析师
		UserStateConfig.setFollowAnaUserId(context,"");  
		//清空关注价格和栏目的数据库
		PriceDBUtil.deleteDatabase(context, "followprice.db");
		PriceDBUtil.deleteDatabase(context, "followcolumn.db");
		//清空关注的价格
		setUserFollowPrice(context, "");
		//清空关注的栏目
		setUserFollowColumn(context, "");
		//清空关注的话题
		setUserFollowTopic(context, "");
		PriceDBUtil.clearFollowData(context);
		//清空个人信息
	    SharedPreferences sp=context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
	    // Clearing the whole file also removes user_id, the profile fields and the analyst follow
	    // flag, so islogin returns false afterwards. The login_tv_sp_flag file is left untouched,
	    // so the saved phone and password survive logout.
	    sp.edit().clear().commit();
	}
	
	public static boolean getUserState(Context context) {
		// Returns true only for a logged-in user with a complete profile. A false result means the
		// toast or the login screen has already been shown, so callers should just stop.
		boolean flag=false;
		if(islogin(context)){
			if(isAddUserInfo(context)){
				flag=true;
			}else{
				Toast.makeText(context, "请填写昵称或上传头像！",Toast.LENGTH_SHORT).show();
			}
		}else{
			Intent intent=new Intent(context,B1005UserLoginA.class);
			context.startActivity(intent);
		}
		return flag;
	}
	/**
	 * 用以弹出手机号输入dialog[huijin_shi_dian账户不用输入手机号]
	 */
	public static boolean getUserState4Ana(Context context) {
		boolean flag=false;
		if(islogin(context)){
			String account_type = getUserAccountType(context);
			// Accounts of type huijin_shi_dian skip the mobile requirement and need the nickname
			// and head picture instead. All other accounts need an 11-character mobile.
			if(!"huijin_shi_dian".equals(account_type)){
				if(!hasMobile(context)){
					// The cast requires the context to be a FragmentActivity whenever this branch
					// is reached; otherwise a ClassCastException is thrown. The dialog is shown
					// under the tag "AddMobileDialogF".
					new AddMobileDialogF(context).show(((FragmentActivity)context).getSupportFragmentManager(), "AddMobileDialogF");
				}else{
					flag=true;
				}
			}else{
				if(isAddUserInfo(context)){
					flag=true;
				}else{
					Toast.makeText(context, "请填写昵称或上传头像！",Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Intent intent=new Intent(context,B1005UserLoginA.class);
			context.startActivity(intent);
		}
		return flag;
	}
	
	
	
	public static String addFollowColumn(Context context,String ColumnId){
		String columnId=getUserFollowColumn(context);
		// Appends the new id after a "|" unless the list is empty. For example, "" gives "7", then
		// "7|9". No removeId pass runs first, unlike addAnaUserId.
		if(!"".equals(columnId)){
			columnId+="|"+ColumnId;
		}else{
			columnId+=ColumnId;
		}
		setUserFollowColumn(context, columnId);
		return columnId;
		
	}
	public static String deleteFollowColumn(Context context,String ColumnId){
		String columnId=getUserFollowColumn(context);
		// Unlike the getter, removeId also collapses empty pieces, so the stored value comes back
		// normalised.
		columnId=removeId(columnId,ColumnId);
		setUserFollowColumn(context, columnId);
		return columnId;
		
	}
	public static String getUserFollowColumn(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String returnColumn=sp.getString("user_follow_column", "");
		//去掉字符串结尾的|
		if(returnColumn!=null&&!"".equals(returnColumn)){
			int length=returnColumn.length();
			// Strips only one trailing "|". For example, "7|9|" becomes "7|9", but "7||" becomes
			// "7|".
			String lastChar=returnColumn.substring(length-1, length);
			if("|".equals(lastChar)){
				returnColumn=returnColumn.substring(0, length-1);
			}
		}
		return returnColumn;
	}
	
	/**
	 * 是否关注栏目
	 */
	public static boolean isFollowColumn(Context context,String ColumnId){
		// Uses the trimmed getter, so a server value ending in "|" still matches its last id.
		String[] UParray=getUserFollowColumn(context).split("\\|");
		int len=UParray.length;
		boolean flag=false;
		for(int i=0;i<len;i++){
			if(ColumnId.equals(UParray[i])){
				flag=true;
				break;
			}
		}
		return flag;
	}

	public static void setUserFollowColumn(Context context,String column){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		sp.edit().putString("user_follow_column", column).commit();
      }
	
	/**
	 * 添加关注
	 */
	public static String addFollowPrice(Context context,String price){
		String priceId=getUserFollowPrice(context);
		// Mirrors addFollowColumn. For example, "AU" plus "AG" gives "AU|AG".
		if(!"".equals(priceId)){
			priceId+="|"+price;
		}else{
			priceId+=price;
		}
		setUserFollowPrice(context, priceId);
		return priceId;
		
	}

	/**
	 * 删除关注
	 */
	public static String deleteFollowPrice(Context context,String price){
		String priceId=getUserFollowPrice(context);
		priceId=removeId(priceId,price);
		setUserFollowPrice(context, priceId);
		return priceId;
		
	}

	/**
	 * 返回本地关注的价格id
	 */
	public static String getUserFollowPrice(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String returnPrice=sp.getString("user_follow_price", "");
		//去掉字符串结尾的|
		if(returnPrice!=null&&!"".equals(returnPrice)){
			int length=returnPrice.length();
			String lastChar=returnPrice.substring(length-1, length);
			if("|".equals(lastChar)){
				returnPrice=returnPrice.substring(0, length-1);
			}
		}
		return returnPrice;
	}
	/**
	 * 是否关注股票
	 */
	public static boolean isFollowPrice(Context context,String price){
		String price_=getUserFollowPrice(context);
		String[] UParray=price_.split("\\|");
		int len=UParray.length;
		boolean flag=false;
		for(int i=0;i<len;i++){
			if(price.equals(UParray[i])){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public static void setUserFollowPrice(Context context,String price){
	  SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
	  sp.edit().putString("user_follow_price", price).commit();
    }
	/**
	 * 获取服务器上关注的个股价格和栏目
	 */
	public static void updatePriceColumn(Context context){
		if(islogin(context)){
			// Sends the stored user_account_phone value, not user_id, as the server key.
			getFollow2PriceColumn(context,getUserAccount(context));
		}
   }
	
	public static void getFollow2PriceColumn(final Context context,String phone){
		
		// Unlike the other sync calls, being offline here is silent and shows no toast.
		if (!Nettools.isNetworkConnected(context)) {
			return;
		}
		
		Retrofit.dataService().getFollow2DB(phone, new Callback<RetrofitService.Follow>() {
			
			@Override
			public void success(RetrofitService.Follow result, Response response) {
				if(context==null){
					return;
				}
				String Follow2CommitId="0";
				String Follow2CommitSymbol="";//个股价格id
				String Follow2CommitColumn="";//栏目ID
				
				// On code "0" the follow record id, price symbols and column ids replace the local
				// values. The symbols are also written into the price database. A non-"0" code or
				// a failure leaves everything unchanged.
				if("0".equals(result.code)){
					RetrofitService.Follow2DB data=result.data;
					Follow2CommitId=data.id;
					Follow2CommitSymbol=data.symbol;
					Follow2CommitColumn=data.newsKeywordId;
								
					setUserFollowID(context, Follow2CommitId);
					setUserFollowPrice(context,Follow2CommitSymbol);
					//将个股价格保存到DB
					setDB4FollowPrice(context,Follow2CommitSymbol);
					setUserFollowColumn(context, Follow2CommitColumn);
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
			}
		});
		
	}
	
	
	
	public static String getUserFollowID(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		// Defaults to "0" when no follow record id has been saved. follow2Commit sends that value
		// as the record id.
		String returnId=sp.getString("user_follow_id", "0");
		return returnId;
	}
	
	public static void setUserFollowID(Context context,String column){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		sp.edit().putString("user_follow_id", column).commit();
      }
	
	/**
	 * 提交关注的个股和栏目
	 */
	public static void follow2Commit(final Context context) {
		if (!Nettools.isNetworkConnected(context)) {
			Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Uploads the record id, user id, phone account and the trimmed local price and column
		// lists in one request.
		Retrofit.dataService().getFollow2Commit(getUserFollowID(context), getUserId(context),getUserAccount(context),
				getUserFollowPrice(context),getUserFollowColumn(context),
				 new Callback<RetrofitService.Follow>() {

			@Override
			public void failure(RetrofitError error) {
			}

			@Override
			public void success(RetrofitService.Follow result, Response response) {
				if(context==null){
					return;
				}
				String Follow2CommitId="0";
				String Follow2CommitSymbol="";//个股价格id
				String Follow2CommitColumn="";//栏目ID
				
				// The server's reply is authoritative. Code "0" stores its values, and any other
				// code resets the id to "0" and empties both lists. Only a transport failure keeps
				// the local data. Unlike getFollow2PriceColumn, the price database is not updated
				// here.
				if("0".equals(result.code)){
					RetrofitService.Follow2DB data=result.data;
					Follow2CommitId=data.id;
					Follow2CommitSymbol=data.symbol;
					Follow2CommitColumn=data.newsKeywordId;
					
					setUserFollowID(context, Follow2CommitId);
					setUserFollowPrice(context,Follow2CommitSymbol);
					setUserFollowColumn(context, Follow2CommitColumn);
				}else{
					setUserFollowID(context, "0");
					setUserFollowPrice(context, "");
					setUserFollowColumn(context,"");
				}
				
			}
			
		});
		
	}
	
	
	// 个股添加到DB
	public static void priceIsHas(Context context, String power){
		// Looks the symbol up in the "stock3allprice.db" table. Rows with a null or empty exCode
		// are skipped, so they never reach addDB2Price.
		EditDragDBManager dragManager = new EditDragDBManager(context,
				"stock3allprice.db");
		if (dragManager.queryHas(power)) {
			EditDragData bean_ = new EditDragData();
			bean_ = dragManager.query4AllItem(power);
			if (bean_ != null) {
				String code = bean_.getCode();
				String exCode = bean_.getExCode();
				String name = bean_.getName();
				if(!"".equals(exCode)&&exCode!=null){
					addDB2Price(context, code, exCode, name);
				}
			}
		}
	};
	
	// 将关注的个股逐一保存到DB
	public static void setDB4FollowPrice(Context context,String power) {
			// An empty input splits to [""], so one lookup with "" still runs; it inserts only if
			// that key exists in the table.
			String[] powerStr = power.split("\\|");
			int len = powerStr.length;
			for (int i = 0; i < len; i++) {
				if (powerStr[i] != null) {
					priceIsHas(context,powerStr[i]);
				}
			}
	}
	
	//添加个股到数据库：WH为2，GJZS为3，其它为1
	public static void  addDB2Price(Context context,String code,String exCode,String name){
		String type=exCode;
			// The comparison is exact and case-sensitive, so "wh" falls through to type 1.
			if ("WH".equals(type)) {
				PriceDBUtil.insertPrice(context, 2, code,exCode, name);
			} else {
				if ("GJZS".equals(type)) {
					PriceDBUtil.insertPrice(context, 3, code,exCode, name);
				} else {
					PriceDBUtil.insertPrice(context, 1,code,exCode, name);
				}
			}
	}
	
	
	
	
	
	public static String getLoginTextPWD(Context context){
		SharedPreferences sp= context.getSharedPreferences("login_tv_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("login_tv_password", "");
	}
	public static String getLoginTextPhone(Context context){
		SharedPreferences sp= context.getSharedPreferences("login_tv_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("login_tv_phone", "");
	}
	public static void setLoginText(Context context,String phone,String pwd){
		// Stores the phone and removes any saved password in one commit. A later setLoginPwd call
		// is needed to keep a password.
		SharedPreferences sp= context.getSharedPreferences("login_tv_sp_flag", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("login_tv_phone", phone);
		edit.remove("login_tv_password");
		edit.commit();
	}
	public static void setLoginPwd(Context context,String pwd){
		SharedPreferences sp= context.getSharedPreferences("login_tv_sp_flag", Context.MODE_MULTI_PROCESS);
		sp.edit().putString("login_tv_password", pwd).commit();
	}
	public static boolean isLogin2FollowAnaId(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		// Lives in the user file, so loginOut resets it to false.
		return sp.getBoolean("user_follow_ana_login", false);
	}
	public static void setLogin2FollowAnaId(Context context,boolean islogin){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		sp.edit().putBoolean("user_follow_ana_login", islogin).commit();
	}
	public static String getUserMobile(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("user_mobile", "");
	}
	public static String getUserId(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("user_id", "");
	}
	public static String getUserName(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("user_nick_name", "");
	}
	public static String getLoginOkToken(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		// When no token has been saved, the string default given here is returned instead of "".
		return sp.getString("user_login_ok_token", "sampleapp");
	}
	public static String getUserHeadPic(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("user_head_pic", "");
	}
	public static String getUserAccount(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		// This phone account is the key used by updatePriceColumn and follow2Commit.
		return sp.getString("user_account_phone", "");
	}
	public static String getUserAccountType(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		return sp.getString("user_account_type", "");
	}
	
	
	//添加话题到本地
	public static String addFollowTopic(Context context,String topicId){
		String followId=getUserFollowTopic(context);
		// For example, "" plus "5" gives "5", then "5|8". The trim below removes one trailing "|"
		// in case topicId itself ends with one.
		if("".equals(followId)){
			followId=topicId;
		}else{
			followId+="|"+topicId;
		}
		if(followId!=null&&!"".equals(followId)){
			int length=followId.length();
			String lastChar=followId.substring(length-1, length);
			if("|".equals(lastChar)){
				followId=followId.substring(0, length-1);
			}
		}
		
		setUserFollowTopic(context, followId);
		return followId;
	}
	//删除本地话题
	public static String deleteFollowTopic(Context context,String topicId){
		String followId=getUserFollowTopic(context);
		// removeId also strips empty pieces, so the stored topic list comes back normalised.
		followId=removeId(followId,topicId);
		setUserFollowTopic(context, followId);
		return followId;
	}
	
	//是否关注主题
	public static boolean isFollowTopic(Context context,String topicId){
		String id=getUserFollowTopic(context);
		String[] topicids = id.split("\\|");
		int len=topicids.length;
		boolean flag=false;
		for(int i=0;i<len;i++){
			if(topicId.equals(topicids[i])){
				flag=true;
				break;
			}
		}
		return flag;
	}
	//获取本地关注的话题
	public static String getUserFollowTopic(Context context){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		String followTopic=sp.getString("user_follow_topic", "");
		// Applies the same single trailing "|" trim as the price and column getters.
		if(followTopic!=null&&!"".equals(followTopic)){
			int length=followTopic.length();
			String lastChar=followTopic.substring(length-1, length);
			if("|".equals(lastChar)){
				followTopic=followTopic.substring(0, length-1);
			}
		}
		return followTopic;
	}
	//设置本地关注的话题
	public static void setUserFollowTopic(Context context,String topic){
		SharedPreferences sp= context.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		sp.edit().putString("user_follow_topic", topic).commit();
	}
	
	
	
	//同步话题
	public static void setFollowTopic(final Context context,String userId){
		if (!Nettools.isNetworkConnected(context)) {
			Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			return;
		}
		// Requests the user's followed topics. Only the fdata list and the code are read from the
		// reply.
		Retrofit.dataService().getFollowTopic(userId,"0", "0", "1", new Callback<RetrofitService.FollowTopic>() {
			
			@Override
			public void failure(RetrofitError error) {
				
			}
			
			@Override
			public void success(RetrofitService.FollowTopic result, Response response) {
				if(context==null){
					return;
				}
				List<RetrofitService.FollowTopicId> fData=result.fdata;
				// The list is checked before the code, so a non-empty fdata is stored whatever the
				// code says. An empty or null list clears the topics only when the code is "0";
				// otherwise they stay as they were.
				if(fData!=null&&fData.size()>0){
					int len=fData.size();
					String value=null;
					for (int i = 0; i < len; i++) {
						// Joins the ids without a trailing separator. For example, topic ids 3 and
						// 11 give "3|11".
						if(i==0){
							value=fData.get(i).topicId;
						}else{
							value+="|"+fData.get(i).topicId;
						}
					}
					setUserFollowTopic(context,value);
				}else if("0".equals(result.code)){
					setUserFollowTopic(context,"");
				}
				
			}
		});
		
	}
	
	
}
