/*
 * Tracks sent messages until they are confirmed and reports those left unconfirmed too long as
 * failed. A singleton holds a LinkedList guarded by its own monitor. enqueue adds a message that
 * has an echo, remove drops the first entry with a matching echo, and a worker thread started in
 * the constructor runs processTask under the lock. Each entry older than MAXTIME minutes is
 * removed, and a failed PublishBackEvent for its echo goes to MsgService.
 */
package com.pellavex.heartpro.imsdk.Service;

import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.core.event.PublishBackEvent;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** 该类用来监听当前消息发送状态，超时未确认的消息视为发送失败
 */
public class MsgListenerQueue {
	private volatile LinkedList<BaseMessage> queue;//要处理的消息
	private boolean stopped; 
	/**
	 * Timeout in minutes; with 2, the cutoff is 1*1*60*1000*2 = 120000 ms.
	 */
	private int MAXTIME = 2;
	private MsgListenerQueue() {
		queue = new LinkedList<>();
		stopped = false;
		new WorkThread().start();
	}

	private static class SingletonHolder {// 单例
		static MsgListenerQueue msgService = new MsgListenerQueue();
	}

	public static MsgListenerQueue getInstance() {
		return SingletonHolder.msgService;
	}

	/** 加任务到队列中 */
	public final void enqueue(BaseMessage object) {
		synchronized (queue) {
			if (object == null)
				return;
			if (object.getEcho() == null) {
				return;
			}
			queue.add(object);
			queue.notify();
			LogUtil.e("sjm","监听当前消息是否发送成功--->添加消息" + object.getEcho());
		}
	}

	/** 从队列中去除任务 */
	public final void remove(String echo) {
		synchronized (queue) {
			int size = queue.size();
			int index = -1;
			for (int i = 0; i < size; i++) {
				BaseMessage tempMsg = queue.get(i);
				if (tempMsg.getEcho().equals(echo)) {
					index = i;
					break;
				}
			}

			if (index != -1) {
				LogUtil.e("sjm","监听当前消息是否发送成功--->移除消息" + queue.get(index).getEcho());
				queue.remove(index);
			}

		}
	}

	/** 停止执行队列 */
	public final void stop() {
		synchronized (queue) {
			stopped = true;
			queue.notify();
		}
	}

	/**
	 * 任务处理：创建时间距今超过 MAXTIME 分钟的消息移出队列，并通知发送失败
	 */
	public void processTask() throws InterruptedException {
		try {
			int size = queue.size();
			List<Integer> indexs = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				BaseMessage tempMsg = queue.get(i);
				if (!StringUtils.isEmpty(tempMsg.getCreateTime())) {
					// createTime must hold epoch milliseconds as digits. A non-numeric value
					// throws NumberFormatException, which is caught below and ends this pass
					// before any removal. An empty createTime never times out.
					long cTime = Long.parseLong(tempMsg.getCreateTime());
					if (System.currentTimeMillis() - cTime > 1 * 1 * 60 * 1000
							* MAXTIME) {
						indexs.add(i);
					}
				}
			}
			if (indexs.size() > 0) {
				int size_ = indexs.size();
				// Indexes were collected in ascending order, so subtracting i accounts for earlier
				// removals. For timed-out indexes [1, 3], position 1 is removed first, then 3-1 =
				// 2.
				for (int i = 0; i < size_; i++) {
					// 每移除一个，后面的下标前移一位
					int index = indexs.get(i) - i;
					LogUtil.e("sjm","监听当前消息是否发送成功--->当前消息三分之内没有发送成功,移除消息" + queue.get(index).getEcho());
					PublishBackEvent publishBackEvent = new PublishBackEvent(queue.get(index)
							.getEcho(), "conversiotion", false);
					MsgService.getInstance().enqueue(publishBackEvent);  
					queue.remove(index);
				}
			}
		} catch (IndexOutOfBoundsException ee) {
			ee.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class WorkThread extends Thread {
		@Override
		public void run() {
			while (true) {
				synchronized (queue) {
					try {
						processTask();// 处理任务
						// While the queue is not empty, the loop skips waiting and calls
						// processTask again at once, releasing the lock only between passes.
						while (queue.isEmpty() && !stopped) {
							queue.wait();// 当队列为空时，线程释放锁，进入等待状态
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					if (stopped) {
						break;
					}

				}
			}

		}
	}
}
