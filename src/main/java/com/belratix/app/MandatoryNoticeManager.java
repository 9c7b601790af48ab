/*
 * Keeps a queue of notices and shows them one at a time as dialogs, saving the whole manager to a
 * private app file with Java serialization. instance() rebuilds the manager from that file, or
 * creates a new one with an empty queue when nothing can be read.
 * displayMandatoryNoticeIfNecessary shows the notice at the head of the queue and sets this
 * manager as the dialog's delegate. When the dialog closes, dialogDidClose removes that head,
 * saves, and shows the next notice, so the queue drains in order. updateMandatoryNotices and
 * clearMandatoryNotices change the queue and save it at once.
 */
package com.belratix.app;

import android.content.Context;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.view.base.DialogDelegate;
import com.belratix.base.view.base.XibDialogView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 弹窗管理对象
 * 维护一个弹窗队列，弹窗根据队列顺序显示
 *
 */
public class MandatoryNoticeManager implements DialogDelegate, Deallocable, Serializable {
	protected boolean showingMandatoryNotice;
	/**
	 * Pending notices in display order. Index 0 is the one shown, and entries are cast to
	 * MandatoryNotice when displayed. The list is serialized together with the manager.
	 */
	protected ArrayList<Object> mandatoryNotices;
	
	private static MandatoryNoticeManager sharedInstance;
	/**
	 * The flag only clears sharedInstance on the first call; every later call still replaces
	 * sharedInstance with whatever instance() produces.
	 */
	private static boolean sharedInstanceInitialized = false;
	
	/**
	 * 单例，每次调用时从存档文件读取
	 */
	public static MandatoryNoticeManager instance() {
		if (!sharedInstanceInitialized) {
			sharedInstanceInitialized = true;
			sharedInstance = null;
		}
		
		MandatoryNoticeManager manager = null;
		FileInputStream fis = null;
		try {
			// Same file name that save() writes. A missing file or unreadable content throws, is
			// printed, and leaves manager null, which leads to the fresh-instance branch below.
			fis = AppDelegatePal.instance().getApplicationContext().openFileInput("gameControllerSavePath");
			ObjectInputStream is = new ObjectInputStream(fis);
			
			manager = (MandatoryNoticeManager)is.readObject();
			
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				try { fis.close(); } catch (Exception ignored) {}
		}
		
		if (manager != null) {
			sharedInstance = manager;
			NSObject.retain(sharedInstance);
		} else {
			// Fallback when nothing was loaded: not showing and an empty queue. This new state is
			// not written to the file until something calls save().
			sharedInstance = (new MandatoryNoticeManager(S8InitType.Never)).init();
			{
				if (sharedInstance != null)
					sharedInstance.setShowingMandatoryNotice(false);
			}
			
			{
				if (sharedInstance != null)
					sharedInstance.setMandatoryNotices(new ArrayList<Object>());
			}
		}
				
		return sharedInstance;
	}
	
	/**
	 * This constructor skips init(), so callers chain init() themselves, as instance() does.
	 */
	public MandatoryNoticeManager(S8InitType t) {
	  super();
	}
	
	public MandatoryNoticeManager() {
		init();
	}
	
	private boolean initialized = false;
	/**
	 * Only flips the flag; repeated calls change nothing and return the same object.
	 */
	public MandatoryNoticeManager init() {
		if (!initialized) {
			initialized = true;
		}
		
		return this;
	}

	/**
	 * 更新队列并保存
	 * @param mandatoryNotices_
	 */
	public void updateMandatoryNotices(ArrayList<Object> mandatoryNotices_) {
		// Replaces the queue and writes it out, so the next instance() call loads this list.
		setMandatoryNotices(mandatoryNotices_);
		save();
	}

	/**
	 * 清除队列并保存
	 */
	public void clearMandatoryNotices()
	{
		// Empties the existing list in place. If the list is null it stays null, but save() still
		// runs.
		ArrayList<Object> notices = mandatoryNotices();
		if (notices != null)
			notices.clear();
		save();
	}
	
	/**
	 * 根据队列数据 显示弹窗
	 */
	public void displayMandatoryNoticeIfNecessary() {
		MasterViewController controller = MasterViewController.instance();
		boolean condition = controller != null ? controller.showing() : false;
		
		// Here condition means "skip": a dialog is already showing, or the queue is null. The next
		// step also skips an empty queue.
		if (condition || mandatoryNotices() == null) 
			condition = true;
		else
			condition = false;
		
		if (!condition)
			condition = (mandatoryNotices() != null ? mandatoryNotices().size() : 0) == 0;
			
		if (!condition) {
			// Only the head is shown, and it stays in the queue until dialogDidClose removes it.
			// If the queue was saved with it, a later instance() loads it again.
			MandatoryNotice mandatoryNotice = (MandatoryNotice)(mandatoryNotices() != null ? mandatoryNotices().get(0) : null);
			XibDialogView view = (new MandatoryDialogView(S8InitType.Never)).initWithMandatoryNotice(mandatoryNotice);
			{
				// Registering this manager as delegate is what routes the dialog's close back to
				// dialogDidClose, which advances the queue.
				if (view != null)
					view.setDelegate(this);
			}
			
			MasterViewController shownController = MasterViewController.instance();
			{
				if (shownController != null)
					shownController.showDialog(view);
			}
		}
	}

	public void save() {
		FileOutputStream fos = null;
		try {
			// The file is private to the app. The whole object, queue included, overwrites the file
			// that instance() reads. Failures are only printed.
			fos = AppDelegatePal.instance().getApplicationContext().openFileOutput("gameControllerSavePath", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			
			os.writeObject(this);
			
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try { fos.close(); } catch (Exception ignored) {}
		}
	}
	
	/**
	 * The sender is ignored. The head is removed only when the queue is non-null and non-empty.
	 * Saving before showing the next notice keeps the file in step with the queue. Example: with
	 * [A, B], closing A saves [B] and shows B; closing B saves [] and nothing more is shown.
	 */
	public void dialogDidClose(Object sender) {
		boolean condition = false;
		if (mandatoryNotices() != null)
			condition = true;
		
		if (condition)
			condition = condition && (mandatoryNotices() != null ? mandatoryNotices().size() : 0) > 0; 
		
		if (condition) {
			{
				if (mandatoryNotices() != null)
					mandatoryNotices().remove(0);
			}
			save();
			
			displayMandatoryNoticeIfNecessary();
		}
	}
	
	public void dealloc() {
	}

	public boolean showingMandatoryNotice() { 
		return showingMandatoryNotice; 
	}
	
	public void setShowingMandatoryNotice(boolean v_) {
		showingMandatoryNotice = v_;
	}
	
	public ArrayList<Object> mandatoryNotices() {
		return mandatoryNotices;
	}
	
	public void setMandatoryNotices(ArrayList<Object> v_) {
		// The old list is released and the new one retained only when the reference changes, so
		// passing the same list again leaves its retain count alone.
		if (mandatoryNotices != v_) {
			NSObject.release(mandatoryNotices);
			NSObject.retain(v_);
		}
		
		mandatoryNotices = v_;
	}
}
