/*
 * Clears the app's image and cache directories behind a progress dialog. onPreExecute shows the
 * dialog on the UI thread. deleteFiles then gathers paths into the shared files list (the image
 * directory's direct entries, and the cache directory through recursive getFiles) and deletes them
 * one by one while moving the progress bar. onDeleteFinished shows a toast, tells the listener
 * when a directory was present, and closes the dialog. The dialog must exist before deleteFiles
 * runs, which AsyncTask's call order provides.
 */
package com.calbedor.autoclub.business.user.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.business.user.callback.ClearCacheListener;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClearCacheTask extends AsyncTask<String,Void,Void>{
	private Context context;
	private ProgressDialog progressDialog;
	private ClearCacheListener listener;
	private static final String TAG="ClearCacheTask";
	/**
	 * Filled by deleteFiles and getFiles, and emptied both at the start of a run and in
	 * onDeleteFinished, so paths don't pile up across runs.
	 */
	private List<String> files=new ArrayList<String>();
	public  ClearCacheTask(Context context,ClearCacheListener listener){
		this.context=context;
		this.listener=listener;
	}
	@Override
	public void onPreExecute() {
		progressDialog=new ProgressDialog(this.context);
		progressDialog.setMessage("正在清空缓存...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.show();
		TextView tv=(TextView)progressDialog.findViewById(android.R.id.message);
		if(tv!=null){
			tv.setTextSize(16);
		}
		super.onPreExecute();
	}
	@Override
	public Void doInBackground(String... params) {
		return deleteFiles(params);
	}
	
	public Void deleteFiles(String...params ){
		// Nothing is collected or deleted only when both directories are null.
		if(StorageDirs.getImgDir()==null&&StorageDirs.getCacheDir()==null){
		
		}else{
			files.clear();
		File imgfiles=new File(StorageDirs.getImgDir().getPath());
		// Only the image directory's direct entries are listed; that directory is not walked any
		// deeper.
		if(imgfiles!=null&&imgfiles.isDirectory()){
			String[] files=imgfiles.list();
			for(int i=0;i<files.length;i++){
				File f=new File(imgfiles,files[i]);
				String file=f.getAbsolutePath();
				this.files.add(file);
			}
		}
		String fileName=StorageDirs.getCacheDir().getPath();
		File file=new File(fileName);
		try {
			getFiles(file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			DebugLog.debugWithTag(TAG, "getFiles()   Exception:"+e.getMessage());
		} catch (IOException e) {
			DebugLog.debugWithTag(TAG, "IOException is happened in getfiles when getfiles is called");
		}
		// Progress is set to the index before each delete, so with 3 files the bar reads 0, 1, 2
		// out of 3. The result of each delete is ignored.
		progressDialog.setMax(this.files.size());
	for(int i=0;i<this.files.size();i++){
			progressDialog.setProgress(i);
			File suplierFile=new File(this.files.get(i));
			suplierFile.delete();
		}
		}
		return null;
	}
	@Override
	public void onPostExecute(Void result) {
		onDeleteFinished(result);
	}
	public void onDeleteFinished(Void result){
		Toast.makeText(context, "缓存清空完毕", Toast.LENGTH_SHORT).show();
		// The toast shows in both branches, but the listener is told only when at least one
		// directory was present.
		if(StorageDirs.getImgDir()==null&&StorageDirs.getCacheDir()==null){
			progressDialog.dismiss();
		}else{
		listener.onCacheCleared();
		progressDialog.dismiss();
		files.clear();
		}
		
	}
	/**
	 * Recursive walk that adds only file paths, never directory paths; a path that is itself a
	 * file is added directly. It returns true unless an exception escapes.
	 */
	public boolean getFiles(String fileName) throws FileNotFoundException, IOException {
		try {
			File file=new File(fileName);
			if(!file.isDirectory()){
				String f=file.getAbsolutePath();
				files.add(f);
			}else if(file.isDirectory()){
				String[] filelists=file.list();
				for(int i=0;i<filelists.length;i++){
					File readfile=new File(file,filelists[i]);
					if(!readfile.isDirectory()){
					String p=readfile.getAbsolutePath();
					files.add(p);
					}else if(readfile.isDirectory()){
						getFiles(readfile.getAbsolutePath());
					}
				}
			}
		} catch (FileNotFoundException e) {
			DebugLog.debugWithTag(TAG, "getFiles()   Exception:"+e.getMessage());
		}
		return true;
	}
	
}
