/*
 * Records analytics events and page views, sending them at once over Wi-Fi and otherwise storing
 * them as JSON in EventLog. eventBatchSend later uploads the stored events account by account in
 * groups of ten, deleting each group only after a successful upload. The sending flag is shared
 * between the batch loop and the callbacks of its speed and traffic monitors, which clear it to
 * stop further groups. The static block registers BuryProtocol with NetClient when the class
 * loads, before any instance sends.
 */
package com.branorio.bury.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.branorio.bury.BuryAccountInfo;
import com.branorio.bury.RunningContext;
import com.branorio.bury.db.AccountLog;
import com.branorio.bury.db.EventLog;
import com.branorio.bury.net.BuryResultNotifier;
import com.branorio.bury.net.NetClient;
import com.branorio.bury.net.NetModel;
import com.branorio.bury.protocol.BuryParam;
import com.branorio.bury.protocol.BuryProtocol;
import com.branorio.bury.protocol.EventInfo;
import com.branorio.bury.protocol.EventParam;
import com.branorio.bury.utils.BuryConstants;
import com.branorio.bury.utils.DateUtils;
import com.branorio.bury.utils.JsonUtil;
import com.branorio.bury.utils.NetSpeedController;
import com.branorio.bury.utils.TrafficController;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.TypedResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuryModule extends NetModel {
    int sendCount = 0;
    /**
     * Replaced with a new BuryParam on every online send.
     */
    private BuryParam mBuryParam;
    private TrafficController mTrafficController;
    private AccountLog mAccountLog = null;
    private EventLog eventLog = null;
    private NetSpeedController netSpeedController;
    /**
     * Set true at the start of each eventBatchSend so its loops can run; the batch send leaves
     * it false at the end.
     */
    private boolean sending = true;

    /**
     * Both logs are process-wide singletons, so creating them here also opens the database through
     * DBHelper.
     */
    public BuryModule(Context context) {
        super(context);
        this.netSpeedController = null;
        this.mTrafficController = null;
        this.eventLog = EventLog.getInstance(context);
        this.mAccountLog = AccountLog.getInstance(context);
    }

    static {
        NetClient.addProtocol(new BuryProtocol());
    }

    /**
     * Always stores locally, whatever the network, and takes createTime from
     * DateUtils.getCurrentTime() instead of the millisecond string eventSend uses.
     */
    public void SaveEventlog(String eventId, String label) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventId = eventId;
        eventInfo.label = label;
        eventInfo.createTime = DateUtils.getCurrentTime();
        String json = JsonUtil.ObjectToJson(eventInfo);
        this.eventLog.addEvent(json);
    }

    public void appStatus(String status,
            BuryResultNotifier<Void> buryResultNotifier) {
        // Sent as an event whose id is "appStatus" and whose label is the status.
        eventSend("appStatus", status, buryResultNotifier);
    }

    /**
     * payExecute hands back its result directly, so this method waits on each upload in turn. Each
     * account entry is a JSON string, and that raw string is the key passed to EventLog.
     */
    public void eventBatchSend() {
        List<String> accountlist = this.mAccountLog.getAccounts();
        int size = accountlist.size();
        sending = true;
        // num counts consecutive failed sends and persists across accounts
        for (int i = 0, num = 0; num < 2 && sending && i < size; i++) {
            String account = accountlist.get(i);
            BuryAccountInfo accountinfo = (BuryAccountInfo) JsonUtil
                    .JsonToObject(account, BuryAccountInfo.class);
            EventParam eventparam = new EventParam();
            eventparam.setAccount(accountinfo);
            // Reads the account's oldest ten events again on each pass, until none remain, two
            // failures in a row have occurred, or a monitor has cleared sending.
            while (true) {
                // Created for each group, so every upload carries only the events it deletes.
                ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
                List<String> list = eventLog.getEventList(account, 10);
                if (num >= 2 || !sending || list == null || list.size() == 0)
                    break;
                int eventSize = list.size();
                for (int j = 0; j < eventSize; j++) {
                    EventInfo eventInfo = (EventInfo) JsonUtil
                            .JsonToObject(list.get(j), EventInfo.class);
                    eventList.add(eventInfo);
                }
                // The same EventParam, with the account set once above, is reused for every group
                // of this account; only its event list changes.
                eventparam.eventList = eventList;
                sendCount = 0;
                // A false set by a monitor before this line is overwritten, while one set after it
                // ends the loop at the check at the top of the next pass.
                sending = true;
                // The monitors of the previous pass are ended before they are replaced.
                if (netSpeedController != null) {
                    netSpeedController.end();
                }
                netSpeedController = new NetSpeedController();
                netSpeedController
                        .setNetSpeedListener(new NetSpeedController.NetSpeedListener() {
                            // Clears sending so no further group starts; the upload already in
                            // progress still runs to its end.
                            public void done(int netspeed, int detail, String ip) {
                                Log.i("BuryModule", "netspeed: " + netspeed
                                        + ",detail: " + detail + ",ip: " + ip);
                                sending = false;
                            }
                        });
                netSpeedController.start();

                if (mTrafficController != null)
                    mTrafficController.end();
                mTrafficController = new TrafficController(mContext);
                mTrafficController
                        .setTrafficListener(new TrafficController.TrafficListener() {
                            public void done(int tx, int rx) {
                                Log.i("BuryModule", "tx : " + tx + ",rx : " + rx);
                                sending = false;
                            }
                        });
                mTrafficController.start();
                // Sends the EventParam itself through payExecute, unlike eventSend, which wraps
                // JSON in a BuryParam and calls onlineExecute.
                TypedResult typedResult = mNetClient
                        .payExecute(eventparam);

                // Code 0 counts as success. deleteEventList then removes the eventSize oldest rows
                // of the account, which are the ones just read and sent.
                if (typedResult != null && typedResult.code == 0) {
                    num = 0;
                    eventLog.deleteEventList(account, eventSize);
                } else {
                    // The events stay stored, so the next pass retries the same group. A second
                    // failure in a row ends both loops.
                    num++;
                }
            }
        }
        // Ends the last monitors once the loops finish, so their callbacks no longer touch sending
        // after the batch.
        sendCount = 0;
        sending = false;
        if (netSpeedController != null) {
            netSpeedController.end();
        }
        if (mTrafficController != null)
            mTrafficController.end();
    }

    /**
     * With Wi-Fi the single event is sent at once. Without it, the event is queued for
     * eventBatchSend and resultNotifier is never called.
     */
    public void eventSend(String eventId, String label,
            ResultNotifier<BuryResultNotifier<Void>> resultNotifier) {
        if (RunningContext.isWifi()) {

            ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
            EventInfo eventInfo = new EventInfo();
            eventInfo.eventId = eventId;
            eventInfo.label = label;
            // createTime is the epoch time in milliseconds written as a decimal string.
            eventInfo.createTime = Long.toString(new Date().getTime());
            eventList.add(eventInfo);
            EventParam eventParam = new EventParam();
            eventParam.eventList = eventList;
            // Only online sends carry this identifier; queued events are stored without it.
            eventParam.identifer = BuryConstants.INDENFIER;

            mBuryParam = new BuryParam();
            // JsonUtil's Gson does not escape HTML, so characters such as less-than and ampersand in
            // labels are kept as written in the payload.
            mBuryParam.data = JsonUtil.ObjectToJson(eventParam);
            onlineExecute(mBuryParam, resultNotifier);
        } else {
            EventInfo eventInfo = new EventInfo();
            eventInfo.eventId = eventId;
            eventInfo.label = label;
            eventInfo.createTime = Long.toString(new Date().getTime());
            String json = JsonUtil.ObjectToJson(eventInfo);
            this.eventLog.addEvent(json);
        }
    }

    /**
     * Works the same way as eventSend, but records only a page name and time string, with no event
     * id or creation time.
     */
    public void pageSend(String page, String time,
            BuryResultNotifier<Void> buryResultNotifier) {
        if (RunningContext.isWifi()) {
            ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
            EventInfo eventInfo = new EventInfo();

            eventInfo.pageName = page;
            eventInfo.pageTime = time;
            eventList.add(eventInfo);
            EventParam eventParam = new EventParam();
            eventParam.eventList = eventList;
            eventParam.identifer = BuryConstants.INDENFIER;
            mBuryParam = new BuryParam();
            mBuryParam.data = JsonUtil.ObjectToJson(eventParam);
            onlineExecute(mBuryParam, buryResultNotifier);
        } else {
            EventInfo eventInfo = new EventInfo();
            eventInfo.pageName = page;
            eventInfo.pageTime = time;
            String json = JsonUtil.ObjectToJson(eventInfo);
            this.eventLog.addEvent(json);
        }
    }

    /**
     * RunningContext is updated even when the JSON is empty. Whether to update or add is decided
     * by existAccount on the serialized JSON string.
     */
    public void updateAccountInfo(BuryAccountInfo accountInfo) {
        RunningContext.setAccountInfo(accountInfo);
        String accountjson = JsonUtil.ObjectToJson(accountInfo);
        if (!TextUtils.isEmpty(accountjson)) {
            if (this.mAccountLog.existAccount(accountjson))
                this.mAccountLog.updateAccount(accountjson);
            else
                this.mAccountLog.addAccount(accountjson);
        }
    }
}
