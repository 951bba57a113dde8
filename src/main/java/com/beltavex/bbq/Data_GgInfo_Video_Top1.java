/*
 * Fetches one video's product record from a remote paginated query endpoint on a background thread
 * and turns each returned JSON row into an Item_SpKt. run() builds the query parameters and signs
 * them with a hash of the timestamp and the serialized parameters. It then posts them
 * asynchronously with OkHttp. The callback copies each row into the scratch fields through private
 * setters, reads them back through private getters to build an item, and appends that item to
 * itemList. The caller's Handler receives messageWhat after a clean parse, or 100 on a network
 * failure or any parsing exception. getArrInfo() should be read only after the success message,
 * because the list is filled on OkHttp's callback thread.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Thread so that start() runs run() away from the caller's thread. run() only enqueues the
 * request and returns, so the thread finishes before the reply arrives.
 */
public class Data_GgInfo_Video_Top1 extends Thread
{
    /**
     * The constructor always replaces this with the caller's handler, and every outcome message
     * goes there.
     */
    public Handler mHandler = new Handler();

    private String title = "";
    private int videoId = 0;
    /**
     * Sent as Message.what after a reply parses without exception; both failure paths send the
     * fixed code 100 instead.
     */
    private int messageWhat = 0;
    /**
     * Passed through unchanged as the tokenSign request header.
     */
    private String tokenSign = "";

    /**
     * Scratch fields that each row of the reply overwrites in turn. After parsing they hold only
     * the last row's values, and the built items in itemList are the only per-row record.
     */
    private int itemId=0;
    private String productName="";
    private String merchantName="";
    private String productIntro="";
    private String productCover="";
    private String productUrl="";
    private int videoDuration=0;
    private double productPrice=0;
    private int status=0;
    private int saleCount=0;
    private int commentCount=0;
    private int followCount=0;
    private int buyWdb=0;
    private int splitMode=0;
    private double splitValue=0;
    private int collectionCount=0;
    private int agentId=0;
    private int isFollowed=0;
    private int likeCount=0;
    private int isLiked=0;
    private int playCount=0;
    private int isPurchased=0;
    private String outerUrl="";
    private int containsImageText=0;
    private String imageText="";
    private int collectionId=0;
    private String collectionName="";

    /**
     * The item most recently built in the parse loop; it is set and then appended to itemList
     * straight away.
     */
    private  Item_SpKt currentItem;

    private  String note="";
    private  int count=0;
    private  int flag=0;

    /**
     * Never cleared in this class, so every completed parse appends to the same list.
     */
    private ArrayList<Item_SpKt> itemList=new ArrayList<>();
    private int sum=0;

    /**
     * Only stores the arguments; no request is made until start() runs run().
     */
    public Data_GgInfo_Video_Top1(int _videoId, String _title, Handler _mHandler,int _messageWhat,String _tokenSign) {
        this.title = _title;
        this.mHandler = _mHandler;
        this.messageWhat = _messageWhat;
        this.tokenSign = _tokenSign;
        this.videoId=_videoId;
    }

    /**
     * Returns the live list itself, which the callback thread keeps changing until the success or
     * failure message has been sent.
     */
    public ArrayList<Item_SpKt> getArrInfo()
    {
        return this.itemList;
    }
    @Override
    public void run()
    {
        super.run();

        // Current time in milliseconds since the epoch.
        long temp= new Date().getTime();
        SecretUtil su = new SecretUtil();

        // The first ten digits of a 13-digit millisecond count are whole seconds, so 1234567890123
        // becomes "1234567890". The same string goes into both the signature salt and the
        // timeStamp header.
        String _timeStamp=String.valueOf(temp).substring(0,10); //时间戳
        String _uuid="YOUR_APP_UUID"; //UUID
        // Embeds the video id in the table expression, so videoId 42 gives
        // "WdhlMall.dbo.INF_Vedio(42)"; the result is passed through su.encrypt before sending.
        String _table="WdhlMall.dbo.INF_Vedio("+String.valueOf(this.videoId)+")";
        String _pageSize="1";
        String _pageIndex="1";

        // Query parameters, which are both the POST body and the signature input. Most values go
        // through su.encrypt, but cols and OrderBy are fixed literals put in without that call.
        // The filter is on zt, the same column later read back as status, and the query asks for
        // page 1 with a page size of 1.
        Map<String, String> _schemeParam=new HashMap<String, String>();
        _schemeParam.put("uuid",su.encrypt(_uuid));
        _schemeParam.put("cols","9f1c4eeca7b039a1d2618271579b7ee4eae8730a03fc461cff399f345fa573e5ee7c5f639d67eaa2a3194c36f040b321c82225e775a62afefe4bee4b37c593386b4069fccd4f0c681f758ac2db4bd283636b746c1e21093575acb434b73117f6a2efbd0a400b7f91ec033e4f587bbf1a2efcc2a70100ebebbfab69c6b66362225f6b45e1c6ae6e6616eeb8952e00f00a41855c3b90a3ef44869be0dcfccfb592");
        _schemeParam.put("tablename",su.encrypt(_table));
        _schemeParam.put("strwhere",su.encrypt("and zt=1"));
        _schemeParam.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        _schemeParam.put("PageIndex",su.encrypt(_pageIndex));
        _schemeParam.put("PageSize",su.encrypt(_pageSize));

        // The signature is the MD5 hex of the timestamp followed by the JSON of the parameters,
        // with all characters sorted first ("b2a1" sorts to "12ab"). Because of the sort, the hash
        // depends only on which characters occur, so the HashMap's key order in the JSON cannot
        // change it.
        String _salt = _timeStamp+JSON.toJSONString(_schemeParam).toString();
        char[] _salt_char = _salt.toCharArray();
        Arrays.sort(_salt_char);
        String _signatureParam=DigestUtils.md5Hex(String.valueOf(_salt_char));

        Map<String, String> _param=new HashMap<String, String>();
        _param.put("appId","YOUR_APP_ID");
        _param.put("timeStamp",_timeStamp);
        _param.put("signature",_signatureParam);
        JSON.toJSONString(_param).toString();

        // A fresh client is created for each run and is not shared with other requests.
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
        // The headers carry the signing data and the user token, while the body carries the
        // parameters. The body's characters must match those hashed above for the signature to
        // correspond.
        Headers.Builder _tempHeader=new Headers.Builder();
        _tempHeader.add("appId","YOUR_APP_ID");
        _tempHeader.add("timeStamp",_timeStamp);
        _tempHeader.add("signature",_signatureParam);
        _tempHeader.add("tokenSign",this.tokenSign);

        // Serializes _schemeParam a second time for the body. The same keys and values give the
        // same multiset of characters, so the body still agrees with the sorted-character
        // signature.
        Request _request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(_tempHeader.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(_schemeParam).toString()))
                .build();
        Call call = client.newCall(_request);
        // enqueue returns at once, and OkHttp calls back on its own dispatcher thread.
        // Handler.sendMessage then delivers each outcome to the handler's looper thread.
        call.enqueue(new Callback() {//非阻塞,回调方式防止UI线程阻塞
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // ResponseBody.string() reads the whole body and closes it, so it can be read only
                // once.
                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    jsonObject.length();

                    // A reply with no "data" array throws JSONException and takes the 100 path. An
                    // empty array adds no items but still sends messageWhat.
                    JSONArray temp_list = jsonObject.getJSONArray("data");
                    for (int i = 0; i < temp_list.length(); i++) {
                        // Each key below is read with getString, which throws if the key is
                        // absent. A row missing any key stops the loop, any rows already appended
                        // stay in itemList, and the handler gets 100.
                        JSONObject temp_iteminfo = temp_list.getJSONObject(i);

                        // Values are read as strings and passed through ToolFun helpers before
                        // they are stored, whatever their JSON type.
                        setItemId(ToolFun.F_StringToInt(temp_iteminfo.getString("id").toString()));
                        setProductName(ToolFun.F_StringDealNull(temp_iteminfo.getString("spmc").toString()));
                        setMerchantName(ToolFun.F_StringDealNull(temp_iteminfo.getString("csmc").toString()));
                        setProductIntro(ToolFun.F_StringDealNull(temp_iteminfo.getString("spjj").toString()));
                        setProductCover(ToolFun.F_StringDealNull(temp_iteminfo.getString("spfm").toString()));
                        setProductUrl(ToolFun.F_StringDealNull(temp_iteminfo.getString("spdz").toString()));
                        setVideoDuration(ToolFun.F_StringToInt(temp_iteminfo.getString("spsc").toString()));
                        setProductPrice(ToolFun.F_StringToDdb(temp_iteminfo.getString("spdj").toString()));
                        setStatus(ToolFun.F_StringToInt(temp_iteminfo.getString("zt").toString()));
                        setSaleCount(ToolFun.F_StringToInt(temp_iteminfo.getString("sksc").toString()));
                        setCommentCount(ToolFun.F_StringToInt(temp_iteminfo.getString("plsl").toString()));
                        setFollowCount(ToolFun.F_StringToInt(temp_iteminfo.getString("gzsl").toString()));
                        setBuyWdb(ToolFun.F_StringToInt(temp_iteminfo.getString("gmdkwdb").toString()));
                        setSplitMode(ToolFun.F_StringToInt(temp_iteminfo.getString("fcfs").toString()));
                        setSplitValue(ToolFun.F_StringToDdb(temp_iteminfo.getString("fcvalue").toString()));
                        setCollectionCount(ToolFun.F_StringToInt(temp_iteminfo.getString("jhsl").toString()));
                        setAgentId(ToolFun.F_StringToInt(temp_iteminfo.getString("dlsid").toString()));
                        setIsFollowed(ToolFun.F_StringToInt(temp_iteminfo.getString("isgz").toString()));
                        setLikeCount(ToolFun.F_StringToInt(temp_iteminfo.getString("dzsl").toString()));
                        setIsLiked(ToolFun.F_StringToInt(temp_iteminfo.getString("isdz").toString()));
                        setPlayCount(ToolFun.F_StringToInt(temp_iteminfo.getString("bfcs").toString()));
                        setIsPurchased(ToolFun.F_StringToInt(temp_iteminfo.getString("isgm").toString()));
                        setOuterUrl(ToolFun.F_StringDealNull(temp_iteminfo.getString("outerurl").toString()));
                        setCollectionName(ToolFun.F_StringDealNull(temp_iteminfo.getString("jhmc").toString()));
                        setCollectionId(ToolFun.F_StringToInt(temp_iteminfo.getString("jhid").toString()));
                        setContainsImageText(ToolFun.F_StringToInt(temp_iteminfo.getString("iscontaintwjs").toString()));
                        setImageText(ToolFun.F_StringDealNull(temp_iteminfo.getString("twjs").toString()));

                        // The arguments are positional and must follow Item_SpKt's constructor
                        // order. The literal "" and 0 between collectionName and containsImageText
                        // fill two parameters that are not read from the reply.
                        setItem(new Item_SpKt(
                                getItemId(),
                                getProductName(),
                                getMerchantName(),
                                getProductIntro(),
                                getProductCover(),
                                getProductUrl(),
                                getVideoDuration(),
                                getProductPrice(),
                                getStatus(),
                                getSaleCount(),
                                getCommentCount(),
                                getFollowCount(),
                                getBuyWdb(),
                                getSplitMode(),
                                getSplitValue(),
                                getCollectionCount(),
                                getAgentId(),
                                getIsFollowed(),
                                getLikeCount(),
                                getIsLiked(),
                                getPlayCount(),
                                getIsPurchased(),
                                getOuterUrl(),
                                getCollectionId(),
                                getCollectionName(),
                                "",
                                0,
                                getContainsImageText(),
                                getImageText()
                        ));
                        // The item is appended only after every key of the row has been read, so a
                        // row that fails part-way adds nothing.
                        getItemList().add(getItem());
                    }
                    // Sent once, after the whole array has been processed, and never once per row.
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.print(ex.getMessage()); // 输出文字
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
    /**
     * The private getters return whatever the matching setter last wrote. They are used only
     * inside the parse loop, to feed the Item_SpKt constructor.
     */
    private int getItemId()
    {
        return  this.itemId;
    }
    private String getProductName()
    {
        return  this.productName;
    }
    private String getMerchantName()
    {
        return  this.merchantName;
    }
    private String getProductIntro()
    {
        return  this.productIntro;
    }
    private String getProductCover()
    {
        return  this.productCover;
    }
    private String getProductUrl()
    {
        return  this.productUrl;
    }
    private int getVideoDuration()
    {
        return  this.videoDuration;
    }
    private double getProductPrice()
    {
        return  this.productPrice;
    }
    private int getStatus()
    {
        return  this.status;
    }
    private int getSaleCount()
    {
        return  this.saleCount;
    }
    private int getCommentCount()
    {
        return  this.commentCount;
    }
    private int getFollowCount()
    {
        return  this.followCount;
    }
    private int getBuyWdb()
    {
        return  this.buyWdb;
    }
    private int getSplitMode()
    {
        return  this.splitMode;
    }
    private double getSplitValue()
    {
        return  this.splitValue;
    }
    private int getCollectionCount()
    {
        return  this.collectionCount;
    }
    private int getAgentId()
    {
        return  this.agentId;
    }
    private int getIsFollowed()
    {
        return  this.isFollowed;
    }
    private int getLikeCount()
    {
        return  this.likeCount;
    }
    private int getIsLiked()
    {
        return  this.isLiked;
    }
    private int getPlayCount()
    {
        return  this.playCount;
    }
    private int getIsPurchased()
    {
        return  this.isPurchased;
    }
    private String getOuterUrl()
    {
        return  this.outerUrl;
    }
    private int getContainsImageText()
    {
        return  this.containsImageText;
    }
    private String getImageText()
    {
        return  this.imageText;
    }
    private int getCollectionId()
    {
        return  this.collectionId;
    }
    private String getCollectionName()
    {
        return  this.collectionName;
    }

    /**
     * Read from the callback thread, so the value used is the one the constructor stored.
     */
    private int getMessageWhat()
    {
        return  this.messageWhat;
    }

    /**
     * Returns the item that setItem stored just before, for appending to the list.
     */
    private Item_SpKt getItem()
    {
        return this.currentItem;
    }
    /**
     * Same list object that getArrInfo exposes to callers.
     */
    private ArrayList<Item_SpKt> getItemList()
    {
        return  this.itemList;
    }


    /**
     * The private setters write the scratch fields for the current row. Each one runs exactly once
     * per row before the item is built.
     */
    private void setItemId(int _itemId)
    {
        this.itemId=_itemId;
    }

    private void setProductName(String _productName)
    {
        this.productName=_productName;
    }
    private void setMerchantName(String _merchantName)
    {
        this.merchantName=_merchantName;
    }
    private void setProductIntro(String _productIntro)
    {
        this.productIntro=_productIntro;
    }
    private void setProductCover(String _productCover)
    {
        this.productCover=_productCover;
    }
    private void setProductUrl(String _productUrl)
    {
        this.productUrl=_productUrl;
    }
    private void setVideoDuration(int _videoDuration)
    {
        this.videoDuration=_videoDuration;
    }
    private void setProductPrice(double _productPrice)
    {
        this.productPrice=_productPrice;
    }
    private void setStatus(int _status)
    {
        this.status=_status;
    }
    private void setSaleCount(int _saleCount)
    {
        this.saleCount=_saleCount;
    }
    private void setCommentCount(int _commentCount)
    {
        this.commentCount=_commentCount;
    }
    private void setFollowCount(int _followCount)
    {
        this.followCount=_followCount;
    }
    private void setBuyWdb(int _buyWdb)
    {
        this.buyWdb=_buyWdb;
    }
    private void setSplitMode(int _splitMode)
    {
        this.splitMode=_splitMode;
    }
    private void setSplitValue(double _splitValue)
    {
        this.splitValue=_splitValue;
    }
    private void setCollectionCount(int _collectionCount)
    {
        this.collectionCount=_collectionCount;
    }
    private void setAgentId(int _agentId)
    {
        this.agentId=_agentId;
    }
    private void setIsFollowed(int _isFollowed)
    {
        this.isFollowed=_isFollowed;
    }
    private void setLikeCount(int _likeCount)
    {
        this.likeCount=_likeCount;
    }
    private void setIsLiked(int _isLiked)
    {
        this.isLiked=_isLiked;
    }
    private void setPlayCount(int _playCount)
    {
        this.playCount=_playCount;
    }
    private void setIsPurchased(int _isPurchased)
    {
        this.isPurchased=_isPurchased;
    }
    private void setOuterUrl(String _outerUrl)
    {
        this.outerUrl=_outerUrl;
    }
    private void setContainsImageText(int _containsImageText)
    {
        this.containsImageText=_containsImageText;
    }
    private void setImageText(String _imageText)
    {
        this.imageText=_imageText;
    }
    private void setCollectionId(int _collectionId)
    {
        this.collectionId=_collectionId;
    }
    private void setCollectionName(String _collectionName)
    {
        this.collectionName=_collectionName;
    }


    /**
     * Stores the newly built item, which getItem then hands to the list.
     */
    private void setItem(Item_SpKt _item)
    {
        this.currentItem=_item;
    }

}
