/*
 * Fetches one student's per-course statistics and attendance schedule from a remote query service
 * on a background thread, turns each returned row into an Item_Gx_YxPm, and reports completion
 * through an Android Handler. run() encrypts the query pieces with SecretUtil, signs the timestamp
 * and parameters with an MD5 digest of their sorted characters, and posts them asynchronously with
 * OkHttp. The response callback parses the JSON "data" array, fills the scratch fields row by row,
 * derives an attendance percentage and a Chinese schedule message, and appends one item per row to
 * items. The caller starts the thread, waits for a Handler message whose what equals the
 * constructor's value (or 99 on failure), and only then reads getInfo().
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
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
 * Each field below is per-row scratch state that the response callback overwrites for every row
 * before building an item, so no value leaks from one row into the next.
 */
public class Data_MyLsb_Lst extends Thread {
    private int index = 0;
    /**
     * The default Handler made here is always replaced by the constructor argument, so messages go
     * to the caller's looper.
     */
    public Handler mHandler = new Handler();
    private String insunName = "";
    private String ranking = "";
    private String totalStudents = "";
    private String customerCount = "";
    private String yesterdayCount = "";
    private String averageExamMileage = "";
    private String averageCustomerMileage = "";
    private String minMileage = "";
    private String maxMileage = "";
    private int recordId = 0;
    private int studentId = 0;
    private int courseId = 0;
    private String customerMileage = "";
    private int todayNoticeCount = 0;
    private int noticeCount = 0;
    private int todayAttendanceCount = 0;
    private int courseCount = 0;
    private String customerNumber = "";
    private String message = "";
    private int signedCount = 0;
    private double attendanceRate = 0;
    private String teacherName = "";
    private String teacherPhone = "";
    private String wechatServiceId = "";
    private int joinType = 0;
    /**
     * Filled on OkHttp's callback thread and never cleared, so calling start() a second time on a
     * new request appends to the same list.
     */
    private ArrayList<Item_Gx_YxPm> items = new ArrayList<>();
    private Item_Gx_YxPm result;
    /**
     * Success code sent to the Handler; failures always use the fixed code 99, so callers should
     * not pass 99 here.
     */
    private int what;
    private String tokenSign = "";

    private String startDate = "";
    private String endDate = "";
    private String attendanceWeek = "";
    private String attendanceStartTime = "";
    private String attendanceEndTime = "";
    private int validMinutes = 0;

    /**
     * Only stores the inputs; no network work happens until the thread is started.
     */
    public Data_MyLsb_Lst(int _studentId, int _courseId, int _joinType, Handler handler, int _what, String _tokenSign)
    {
        this.joinType = _joinType;
        this.studentId = _studentId;
        this.mHandler = handler;
        this.what = _what;
        this.courseId = _courseId;
        this.tokenSign = _tokenSign;
    }

    /**
     * Returns the live list rather than a copy; it is complete only after the Handler has received
     * the success message, and reading it earlier may show a partly filled list.
     */
    public ArrayList<Item_Gx_YxPm> getInfo(){
        return this.items;
    }

    /**
     * The thread ends as soon as the call is enqueued; all parsing happens later on OkHttp's
     * dispatcher thread, not on this thread.
     */
    @Override
    public void run() {
        super.run();

        long time=new Date().getTime();//获取当前时间戳

        SecretUtil mySecretUtil=new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, which gives whole seconds, e.g.
        // 1700000000123 becomes "1700000000"; this holds while the millisecond value has thirteen
        // digits.
        String timeStamp = String.valueOf(time).substring(0, 10);

        String uuid = mySecretUtil.encrypt("clientapp_"+String.valueOf(studentId));
        String strwhere = mySecretUtil.encrypt("and id>0");
        String orderby = mySecretUtil.encrypt("insunname asc");
        // The three ids are inlined in order joinType, studentId, courseId, e.g. 1, 42 and 7 give
        // "(1,42,7)", before the whole text is passed through SecretUtil.encrypt.
        String cols = mySecretUtil.encrypt("WdhlSport.dbo.IFN_MineJoin_InsUn_Statistic (" + String.valueOf(this.joinType) + "," + String.valueOf(this.studentId)+","+String.valueOf(this.courseId)+")");

        // The same map is serialized twice, once for the signature and once for the body, so both
        // carry identical JSON text; any key added after this block must be added before signing.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("cols", "bef1a13f7a1251d7ca4605ecfa4998c376b68ab50fdde7f79e59222709aaad78a6b5090e1ca44ee716f57dbe1cc41096b60765de00c32c83c686bcdef165af5f7dcf7cc449e5efd52c8035eddae86dfa3cb1e9aa30ee9f0e511731bea0960f8f532e4e7585c2e086257bac4ef1e5ac9a85830fcdf3b47216aacf8d776c4250f58b7c4679a3b148b090edc9e1ac00789b834d1da8c098a13588ca7483a7b0811d073f216ce174b0476174a184635c4d5d4ee32718d2a90e139ce6db21c68a919e375a3305c09bfcfb5deaf4c2cadbdb43fc3b0a9c64fb0c7bad82301b0ac4ad0a91f55758ad3a21ef7015e2e9d1f8d0fc");
        params.put("tablename", cols); //存储过程
        params.put("strwhere", strwhere);
        params.put("OrderBy", orderby);


        //加签：时间戳加参数，字符排序后取md5
        String finalStr = timeStamp;
        // The signed text is the seconds timestamp immediately followed by the JSON of params,
        // with no separator.
        finalStr += JSON.toJSONString(params).toString();

        char[] chars = finalStr.toCharArray();

        // Sorting the characters makes the digest independent of key order in the JSON, e.g. "ba1"
        // and "a1b" both become "1ab", but the receiver must apply the same sort to verify it.
        Arrays.sort(chars);

        //md5加密
        String digest = DigestUtils.md5Hex(String.valueOf(chars));

        Map<String, String> header = new HashMap();
        header.put("appId", "YOUR_APP_ID");
        header.put("timeStamp", timeStamp);
        header.put("signature", digest);

        String head = JSON.toJSONString(header).toString();
        String url = "http://query.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();

        // The timestamp and signature sent here must be the exact values used in the digest above,
        // and tokenSign is passed through unchanged from the caller.
        Headers headers = new Headers.Builder()
                .add("appId", "YOUR_APP_ID")
                .add("timeStamp", timeStamp)
                .add("signature", digest)
                .add("tokenSign", tokenSign)
                .build();

        // The body is the same params JSON that was signed, sent as UTF-8 JSON in a POST.
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();


        Call call=client.newCall(request);
        // Both callbacks run on an OkHttp background thread; the Handler is what moves the result
        // back to the caller's looper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network or connection failure reports only the code 99, with no detail of the
                // cause.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; a null body or a non-JSON reply throws here or
                // in the parser and is reported as 99 by the catch below only if inside the try,
                // so a failure on this line propagates to OkHttp instead.
                String resp = response.body().string();

                int len = 0;
                try
                {
                    JSONObject obj= new JSONObject(resp);
                    len=obj.length();

                    // A reply without a "data" array throws, which the catch turns into code 99.
                    JSONArray jsonarr=obj.getJSONArray("data");

                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        // Rows whose id is an empty string are skipped; getString throws if a key
                        // is missing entirely, which aborts the whole parse.
                        if(!jsonobj.getString("id").toString().equals(""))
                        {
                            setInsunName(jsonobj.getString("insunname").toString());
                            setRanking(jsonobj.getString("ranking").toString());
                            // Empty numeric text fields are replaced with "0" so later conversions
                            // and display always see a digit string; the same rule repeats for
                            // each count and mileage field below.
                            if(getRanking().equals("")){
                                setRanking("0");
                            }

                            setTotalStudents(jsonobj.getString("zrs").toString());
                            if(getTotalStudents().equals("")){
                                setTotalStudents("0");
                            }

                            setCustomerCount(jsonobj.getString("khrs").toString());
                            if(getCustomerCount().equals("")){
                                setCustomerCount("0");
                            }

                            setYesterdayCount(jsonobj.getString("ydrs").toString());
                            if(getYesterdayCount().equals("")){
                                setYesterdayCount("0");
                            }

                            setAverageExamMileage(jsonobj.getString("averexamgls").toString());
                            if(getAverageExamMileage().equals("")){
                                setAverageExamMileage("0");
                            }

                            setAverageCustomerMileage(jsonobj.getString("averkhgls").toString());
                            if(getAverageCustomerMileage().equals("")){
                                setAverageCustomerMileage("0");
                            }

                            setMinMileage(jsonobj.getString("mingls").toString());
                            if(getMinMileage().equals("")){
                                setMinMileage("0");
                            }

                            setMaxMileage(jsonobj.getString("maxgls").toString());
                            if(getMaxMileage().equals("")){
                                setMaxMileage("0");
                            }

                            setCustomerMileage(jsonobj.getString("khgls").toString());
                            if(getCustomerMileage().equals("")){
                                setCustomerMileage("0");
                            }

                            // Record id and signed count are converted to ints here, while the
                            // mileage and customer counts stay strings.
                            setRecordId(ToolFun.F_StringToInt(jsonobj.getString("id").toString()));
                            setSignedCount(ToolFun.F_StringToInt(jsonobj.getString("dbrs").toString()));

                            // The rate is signed over customers as a percentage, e.g. 15 signed
                            // out of "60" customers gives 0.25 and then 25.0; a zero signed count
                            // or zero customer count gives 0 and avoids dividing by zero.
                            if(getSignedCount() == 0){
                                setAttendanceRate(0);
                            }else{
                                if(ToolFun.F_StringToInt(getCustomerCount()) == 0){
                                    setAttendanceRate(0);
                                }else{
                                    // The divisor is parsed with Double.valueOf, so a customer
                                    // count that F_StringToInt accepts but Double.valueOf rejects
                                    // throws and sends 99.
                                    setAttendanceRate(Double.valueOf(getSignedCount()) / Double.valueOf(getCustomerCount()));
                                    setAttendanceRate(getAttendanceRate() * 100);
                                }
                            }

                            setCustomerNumber(jsonobj.getString("cusnumber").toString());
                            setTeacherName(jsonobj.getString("teachername").toString());
                            setTeacherPhone(jsonobj.getString("teachertelnumber").toString());
                            setWechatServiceId(jsonobj.getString("wechatserviceid").toString());

                            // Teacher name, phone and service id may hold several comma-separated
                            // entries; only the first of each is kept, e.g. "Li,Wang" becomes
                            // "Li".
                            String[] usname = getTeacherName().split(",");
                            String[] telPhone = getTeacherPhone().split(",");
                            String[] wxid = getWechatServiceId().split(",");

                            setTeacherName(usname[0]);
                            setTeacherPhone(telPhone[0]);

                            if(wxid.length > 0){
                                setWechatServiceId(wxid[0]);
                            }else{
                                setWechatServiceId("");
                            }

                            // These four counts feed the item directly and have no empty-string
                            // default of their own beyond what F_StringToInt returns.
                            setTodayNoticeCount(ToolFun.F_StringToInt(jsonobj.getString("jrtzsl").toString()));
                            setNoticeCount(ToolFun.F_StringToInt(jsonobj.getString("tzsl").toString()));
                            setTodayAttendanceCount(ToolFun.F_StringToInt(jsonobj.getString("jrkqrs").toString()));
                            setCourseCount(ToolFun.F_StringToInt(jsonobj.getString("kczsl").toString()));

                            // Schedule fields pass through F_StringDealNull before the emptiness
                            // checks below, which compare against "".
                            setStartDate(ToolFun.F_StringDealNull(jsonobj.getString("qsrq").toString()));
                            setEndDate(ToolFun.F_StringDealNull(jsonobj.getString("jsrq").toString()));
                            setAttendanceWeek(ToolFun.F_StringDealNull(jsonobj.getString("kqxq").toString()));
                            setAttendanceStartTime(ToolFun.F_StringDealNull(jsonobj.getString("kqqssj").toString()));
                            setAttendanceEndTime(ToolFun.F_StringDealNull(jsonobj.getString("kqjssj").toString()));
                            setValidMinutes(ToolFun.F_StringToInt(jsonobj.getString("yxkqfzs").toString()));

                            // The attendance message is built only when all five schedule fields
                            // are non-empty; otherwise it is set to "" so a previous row's message
                            // is not reused.
                            if(!getStartDate().equals("") && !getAttendanceWeek().equals("") &&
                                    !getAttendanceStartTime().equals("") && !getAttendanceEndTime().equals("") && !getEndDate().equals("")){
                                // A zero valid-minutes value picks the plain wording; any other
                                // value picks the wording that adds a check-in window of that many
                                // minutes after class start, after which the student counts as
                                // late.
                                if(getValidMinutes() == 0){
                                    setMessage(getStartDate() + "至" + getEndDate() + "期间，每周" + getAttendanceWeek() + "的" + getAttendanceStartTime()
                                            + "--" + getAttendanceEndTime() + "上课，请在此时间段内进行体育课的考勤打卡");
                                }else{
                                    setMessage(getStartDate() + "至" + getEndDate() + "期间，每周" + getAttendanceWeek() + "的" + getAttendanceStartTime()
                                            + "--" + getAttendanceEndTime() + "上课,请在上课时间后的" + String.valueOf(getValidMinutes()) + "分钟内，进行体育课的考勤打卡，超过后则为迟到");
                                }
                            }else{
                                setMessage("");
                            }


                            // Arguments are positional, so their order must match the Item_Gx_YxPm
                            // constructor exactly; swapping two String fields would compile but
                            // mislabel the data.
                            result = new Item_Gx_YxPm(getInsunName(), getRanking(), getTotalStudents(),
                                    getCustomerCount(), getYesterdayCount(), getAverageExamMileage(), getAverageCustomerMileage(),
                                    getMinMileage(), getMaxMileage(), getCustomerMileage(), getRecordId(),
                                    getTodayNoticeCount(), getCustomerNumber(), getSignedCount(), getAttendanceRate(),
                                    getTeacherName(), getTeacherPhone(), getWechatServiceId(), getNoticeCount(),
                                    getTodayAttendanceCount(), getMessage(), getCourseCount());
                            items.add(getResult());
                        }
                    }

                    // The success message is sent once, after every row has been added, so the
                    // receiver can read the full list.
                    Message msg = new Message();
                    msg.what = getWhat();
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The accessors from here to the end are private plain field reads and writes used only by the
     * response callback.
     */
    private String getMaxMileage() {
        return maxMileage;
    }

    private String getCustomerMileage() {
        return customerMileage;
    }

    private String getTotalStudents() {
        return totalStudents;
    }

    private String getMinMileage() {
        return minMileage;
    }

    private int getWhat() {
        return what;
    }

    private double getAttendanceRate() {
        return attendanceRate;
    }

    /**
     * Called twice in the rate calculation, first with the ratio and then with the ratio times
     * 100.
     */
    private void setAttendanceRate(double arg) {
        attendanceRate = arg;
    }

    private void setRecordId(int arg) {
        recordId = arg;
    }

    private void setSignedCount(int arg) {
        signedCount = arg;
    }

    private String getMessage() {
        return message;
    }

    private void setTodayNoticeCount(int arg) {
        todayNoticeCount = arg;
    }

    private void setNoticeCount(int arg) {
        noticeCount = arg;
    }

    private void setTodayAttendanceCount(int arg) {
        todayAttendanceCount = arg;
    }

    private void setCourseCount(int arg) {
        courseCount = arg;
    }

    private void setValidMinutes(int arg) {
        validMinutes = arg;
    }

    private void setAttendanceEndTime(String arg) {
        attendanceEndTime = arg;
    }

    private void setAttendanceStartTime(String arg) {
        attendanceStartTime = arg;
    }

    private void setAttendanceWeek(String arg) {
        attendanceWeek = arg;
    }

    private void setYesterdayCount(String arg) {
        yesterdayCount = arg;
    }

    private void setEndDate(String arg) {
        endDate = arg;
    }

    private void setAverageExamMileage(String arg) {
        averageExamMileage = arg;
    }

    private void setCustomerCount(String arg) {
        customerCount = arg;
    }

    private void setTeacherPhone(String arg) {
        teacherPhone = arg;
    }

    private void setTeacherName(String arg) {
        teacherName = arg;
    }

    private void setRanking(String arg) {
        ranking = arg;
    }

    private void setStartDate(String arg) {
        startDate = arg;
    }

    private void setCustomerNumber(String arg) {
        customerNumber = arg;
    }

    private void setInsunName(String arg) {
        insunName = arg;
    }

    private void setWechatServiceId(String arg) {
        wechatServiceId = arg;
    }

    private void setMaxMileage(String arg) {
        maxMileage = arg;
    }

    private void setCustomerMileage(String arg) {
        customerMileage = arg;
    }

    private void setTotalStudents(String arg) {
        totalStudents = arg;
    }

    private void setMinMileage(String arg) {
        minMileage = arg;
    }

    private void setAverageCustomerMileage(String arg) {
        averageCustomerMileage = arg;
    }

    private void setMessage(String arg) {
        message = arg;
    }

    /**
     * Returns the item built for the most recent row, which is added to items straight after
     * creation.
     */
    private Item_Gx_YxPm getResult() {
        return result;
    }

    private String getAttendanceEndTime() {
        return attendanceEndTime;
    }

    private String getAttendanceStartTime() {
        return attendanceStartTime;
    }

    private String getAttendanceWeek() {
        return attendanceWeek;
    }

    private int getValidMinutes() {
        return validMinutes;
    }

    private String getYesterdayCount() {
        return yesterdayCount;
    }

    private int getSignedCount() {
        return signedCount;
    }

    private String getEndDate() {
        return endDate;
    }

    private String getAverageExamMileage() {
        return averageExamMileage;
    }

    private String getCustomerCount() {
        return customerCount;
    }

    private String getRanking() {
        return ranking;
    }

    private String getTeacherPhone() {
        return teacherPhone;
    }

    private String getTeacherName() {
        return teacherName;
    }

    private String getWechatServiceId() {
        return wechatServiceId;
    }

    private String getStartDate() {
        return startDate;
    }

    private String getCustomerNumber() {
        return customerNumber;
    }

    private String getInsunName() {
        return insunName;
    }

    private int getCourseCount() {
        return courseCount;
    }

    private int getRecordId() {
        return recordId;
    }

    private int getTodayAttendanceCount() {
        return todayAttendanceCount;
    }

    private int getNoticeCount() {
        return noticeCount;
    }

    private int getTodayNoticeCount() {
        return todayNoticeCount;
    }

    /**
     * Returns the raw or defaulted text, so it is "0" rather than empty whenever the server sent
     * an empty value.
     */
    private String getAverageCustomerMileage() {
        return averageCustomerMileage;
    }
}
