/*
 * Wraps the ApiEpaper requests, parses each JSON reply with GsonUtils and reports to a
 * CallBackListener through onStart, onSuccess and onFail. The paper list and the per-date layouts
 * are also stored in the ACache instance, so they can be served when the network call fails or
 * returns nothing usable; the other requests do not touch the cache. Markers for activated cards
 * are kept in the same cache under composite keys. Every request method accepts a null listener,
 * and that listener then receives nothing.
 */
package com.solravo.dzrb.zhsh.digital.model;

import android.content.Context;
import android.util.Log;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperLayoutResponse;
import com.solravo.dzrb.zhsh.digital.epaper.bean.EPaperPerResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.ActivateEcardResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.PerEpaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.UserCardListResponse;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class EpaperService {
    private static volatile EpaperService instance;
    private Context mContext;
    private String TAG = "EpaperService";
    /**
     * Cache shared by all methods; the paper list lives under getEpaperList_response and each
     * layout under that key plus id, an underscore and date.
     */
    public ACache mCache;

    /**
     * Reads ReaderApplication.applicationContext, so that context must be set before the first
     * getInstance call.
     */
    private EpaperService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
        mContext = ReaderApplication.applicationContext;
    }

    /**
     * Lazily created with double-checked locking on the class; volatile on instance keeps other
     * threads from seeing a half-built object.
     */
    public static EpaperService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new EpaperService();
                }
            }
        }
        return instance;
    }

    //    获取本地缓存的报刊列表
    public EPaperResponse getLoaclEpaperList() {
        // Returns whatever getEpaperList last cached, without network access; no emptiness check
        // is made here.
        EPaperResponse list = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
        return list;
    }


    /**
     * 保存用户active的电子卡基础信息
     */
    public void saveActivedCardInfoToLocal(String userId, String epaperCode, String epaperDate) {

        // Key and value are the same string, e.g. userId u1, code a and date d give
        // hasactivecardlist_u1_a_d, so the stored value only marks that this combination was
        // activated.
        StringBuffer buffer = new StringBuffer();
        buffer.append("hasactivecardlist").append("_")
                .append(userId).append("_")
                .append(epaperCode).append("_")
                .append(epaperDate);

        mCache.put(buffer.toString(), buffer.toString());
    }

    /**
     * 获取用户active的电子卡基础信息
     */
    public String getActivedCardInfoFromLocal(String userId, String epaperCode, String epaperDate) {

        // Rebuilds the exact key used by saveActivedCardInfoToLocal; all three arguments must
        // match the saved ones field for field, and a stored value equals this key.
        StringBuffer buffer = new StringBuffer();
        buffer.append("hasactivecardlist").append("_")
                .append(userId).append("_")
                .append(epaperCode).append("_")
                .append(epaperDate);

        String hasActivedAccount = mCache.getAsString(buffer.toString());
        return hasActivedAccount;
    }

    //访问网络获取电子报简列表
    public void getEpaperList(CallBackListener<EPaperResponse> callback) {
        // Cache first: a non-empty cached list is delivered at once, and the request still runs to
        // refresh the cache.
        boolean isLoadLocal = false;

        EPaperResponse list = (EPaperResponse) mCache
                .getAsObject("getEpaperList_response");
        // Because of the callback != null test, a null listener also skips the early delivery, and
        // the request then serves only as a cache refresh.
        if (list != null && list.papers != null && list.papers.size() > 0 && callback != null) {
            isLoadLocal = true;
            callback.onSuccess(list);
        }
        // Copied into a final local so the anonymous callback can read it; when true, every later
        // listener call is suppressed, so the fresh reply only updates the cache for the next
        // call.
        final boolean finalIsLoadLocal = isLoadLocal;
        ApiEpaper.getInstance().getEpaperList(new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null && !finalIsLoadLocal) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                EPaperResponse result = (EPaperResponse) GsonUtils.string2Object(s, EPaperResponse.class);
                // Only a reply with at least one paper replaces the cache; a null result or an
                // empty papers list falls back to the previously cached list, or to onFail(null)
                // if there is none.
                if (result != null && result.papers != null && result.papers.size() > 0) {
                    mCache.put("getEpaperList_response", result);
                    if (callback != null && !finalIsLoadLocal) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null && !finalIsLoadLocal) {
                        EPaperResponse list = (EPaperResponse) mCache
                                .getAsObject("getEpaperList_response");
                        if (list != null && list.papers != null && list.papers.size() > 0) {
                            callback.onSuccess(list);
                        } else {
                            callback.onFail(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure uses the same fallback: a non-empty cached list is reported as
                // success, otherwise onFail(null).
                if (callback != null && !finalIsLoadLocal) {
                    EPaperResponse list = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
                    if (list != null && list.papers != null && list.papers.size() > 0) {
                        callback.onSuccess(list);
                    } else {
                        callback.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * Not cached; if the reply parses to null, neither onSuccess nor onFail fires, so the listener
     * sees only onStart.
     */
    public void getPerEpaperList(String id, CallBackListener<PerEpaperResponse> callback) {
        ApiEpaper.getInstance().getPerEpaperList(id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                PerEpaperResponse result = (PerEpaperResponse) GsonUtils.string2Object(s, PerEpaperResponse.class);
                if (result != null && callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    PerEpaperResponse list = null;
                    callback.onFail(list);
                }
            }
        });
    }

    public void getPerPaperLayout(String id, String date, CallBackListener<EPaperLayoutResponse> callBackListener) {
        boolean isLoadLocal = false;
        // Unlike getEpaperList, cached layouts are served first only when NetworkUtils reports no
        // network; with a connection the cache is used only as a fallback after the request.
        // Example: id 7 and date d read key getEpaperList_response7_d.
        EPaperLayoutResponse result = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
        if (result != null && result.layouts != null && result.layouts.size() > 0 && callBackListener != null
                && !NetworkUtils.isNetworkAvailable(mContext)) {
            isLoadLocal = true;
            callBackListener.onSuccess(result);
        }
        final boolean finalIsLoadLocal = isLoadLocal;
        ApiEpaper.getInstance().getPerEpaperLayout(id, date, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null && !finalIsLoadLocal) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i(TAG, "onSuccess: s:" + s);
                try {
                    EPaperLayoutResponse result = (EPaperLayoutResponse) GsonUtils.string2Object(s, EPaperLayoutResponse.class);
                    // Any reply with a non-null layouts list is cached, even an empty one; an
                    // empty list is reported through onFail with the result itself, so a listener
                    // can tell an empty edition (non-null argument) from no data at all (null).
                    if (result != null && result.layouts != null) {
                        mCache.put("getEpaperList_response" + id + "_" + date, result);
                        if (callBackListener != null && !finalIsLoadLocal) {
                            if (result.layouts.size() > 0) {
                                callBackListener.onSuccess(result);
                            } else {
                                callBackListener.onFail(result);
                            }
                        }
                    } else {
                        // No layouts in the reply: fall back to the cached entry, split the same
                        // way into empty and non-empty, or call onFail(null) when nothing is
                        // cached.
                        if (callBackListener != null && !finalIsLoadLocal) {
                            EPaperLayoutResponse list = (EPaperLayoutResponse) mCache
                                    .getAsObject("getEpaperList_response" + id + "_" + date);
                            if (list != null && list.layouts != null) {
                                if (list.layouts.size() > 0) {
                                    callBackListener.onSuccess(list);
                                } else {
                                    callBackListener.onFail(list);
                                }
                            } else {
                                callBackListener.onFail(null);
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Exceptions from parsing or caching end here: a toast reports a bad data
                    // format and the listener gets onFail(null).
                    ex.printStackTrace();
                    ToastUtils.toastShow(mContext, "后台数据格式发生错误");
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("xxx__", t.toString() + "___" + strMsg);
                // A failed request repeats the cached-layout fallback used for a null reply.
                if (callBackListener != null && !finalIsLoadLocal) {
                    EPaperLayoutResponse list = (EPaperLayoutResponse) mCache
                            .getAsObject("getEpaperList_response" + id + "_" + date);
                    if (list != null && list.layouts != null) {
                        if (list.layouts.size() > 0) {
                            callBackListener.onSuccess(list);
                        } else {
                            callBackListener.onFail(list);
                        }
                    } else {
                        callBackListener.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * Raw CallBackListener: onSuccess receives a List of EPaperPerResponse, not a single object,
     * and siteID is passed on to ApiEpaper.getPerList.
     */
    public void getPerPaperList(String siteID, String id, CallBackListener callBackListener) {
        ApiEpaper.getInstance().getPerList(siteID, id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The TypeToken subclass keeps the generic element type, which Gson needs to build
                // EPaperPerResponse elements rather than untyped maps.
                List<EPaperPerResponse> lists = (List) GsonUtils.string2List(s, new TypeToken<List<EPaperPerResponse>>() {
                }.getType());
                if (lists != null && callBackListener != null) {
                    callBackListener.onSuccess(lists);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    /**
     * Posts to the same getPaperArticles endpoint as getPerPaperList and parses the reply the same
     * way, so the listener again receives a List of EPaperPerResponse.
     */
    public void getPaperArticle(String id, CallBackListener callBackListener) {
        ApiEpaper.getInstance().getPaperArticle(id, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBackListener != null) {
                    callBackListener.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                List<EPaperPerResponse> lists = (List) GsonUtils.string2List(s, new TypeToken<List<EPaperPerResponse>>() {
                }.getType());
                if (lists != null && callBackListener != null) {
                    callBackListener.onSuccess(lists);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });
    }

    //    激活下载电子报刊卡，激活用户
    public void activateEpaperCardNum(String uid, String pcno, CallBackListener<ActivateEcardResponse> callback) {
        // Posts uid and card number pcno to the pcard activate endpoint; onSuccess means only that
        // the reply parsed into an ActivateEcardResponse, since no field of it is checked here.
        ApiEpaper.getInstance().activateEpaperCardNum(uid, pcno, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ActivateEcardResponse result = (ActivateEcardResponse) GsonUtils.string2Object(s, ActivateEcardResponse.class);
                if (result != null && callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    //获取用户当前已取得的电子报刊卡
    public void getUserCurPCardList(String uid, CallBackListener<UserCardListResponse> callback) {
        // Fetches the user's current cards from the pcard getCurPCard endpoint; as with
        // activation, a null parse result produces no listener call after onStart.
        ApiEpaper.getInstance().getCurPCard(uid, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                UserCardListResponse result = (UserCardListResponse) GsonUtils.string2Object(s, UserCardListResponse.class);
                if (result != null && callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}
