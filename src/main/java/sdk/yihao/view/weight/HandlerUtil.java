/*
 * Wraps Handler so it holds its callback only through a WeakReference, which lets the callback's
 * owner be garbage-collected while messages are still queued. handleMessage forwards each message
 * while the callback is still reachable and drops it otherwise.
 */
package sdk.yihao.view.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil {
    /**
     * 使用弱引用静态的handler
     * 在使用handler的地方，通过这个接口进行回调
     */
    public interface BaseHandlerCallBack{
        public abstract void handleMessageBack(Message msg);
    }
    /**
     * 定义弱引用的handler
     */
    public static class BaseHandler extends Handler{

        WeakReference<BaseHandlerCallBack> wr;

        public BaseHandler(BaseHandlerCallBack handlerCallBackTemp) {
            this.wr = new WeakReference<BaseHandlerCallBack>(handlerCallBackTemp);
        }

        /**
         * Binds to the given Looper; the one-argument constructor uses the calling thread's Looper
         * instead.
         */
        public BaseHandler(Looper mainLooper, BaseHandlerCallBack handlerCallBackTemp) {
            super(mainLooper);
            this.wr = new WeakReference<BaseHandlerCallBack>(handlerCallBackTemp);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseHandlerCallBack callBack = wr.get();
            if(callBack != null) {
                callBack.handleMessageBack(msg);
            }
        }

        public WeakReference<BaseHandlerCallBack> getWr(){
            return wr;
        }
    }
}
