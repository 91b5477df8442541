/*
 * Shows one course document as a PDF, or a type-specific empty state when there is none.
 * initContent reads the "url", "isConvertToPdf", "type" and "title" extras and derives a PDF
 * address from the url. It then hands that address to a FileDownloader along with a cache file
 * named after the type. The downloader reports back through onSuccess, onError and onProgress.
 * onSuccess renders the file in the PDFView and remembers its path, and onDestroy deletes that
 * file.
 */
package com.mitenor.student.ui.activity.home;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.course.Downloader;
import com.mitenor.student.ui.activity.course.FileDownloader;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.StringUtils;

import java.io.File;

public class CourseBrowseActivity extends BaseActivity implements Downloader.DownloadListener {

	@ViewInject(R.id.iv_class_left_back)
	private ImageView iv_class_left_back;
	@ViewInject(R.id.tv_wap_title)
	private TextView tv_wap_title;
	@ViewInject(R.id.course_pdf)
	private PDFView course_pdf;
	@ViewInject(R.id.rl_nodata_bg)
	private RelativeLayout rl_nodata_bg;
	@ViewInject(R.id.img_browse_zanwuic)
	private ImageView img_browse_zanwuic;
	@ViewInject(R.id.tv_browse_zanwu)
	private TextView tv_browse_zanwu;

	private FileDownloader down;
	private String url;
	private boolean isConvertToPdf;
	private String pdfUrl;
	/**
	 * Set only in onSuccess once the downloaded file exists; onDestroy uses it to decide what to
	 * delete.
	 */
	private String filePath;
	boolean isFirst = true;

	@Override
	protected void initContent() {

		setContentView(R.layout.activity_course_browse);

		ViewUtils.inject(this);

		// Stores the parent of the layout root in the rootView field inherited from BaseActivity.
		rootView = (ViewGroup) findViewById(R.id.activity_course_browse)
				.getParent();
		iv_class_left_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseBrowseActivity.this.finish();
			}
		});
		initTitle();

		url = getIntent().getStringExtra("url");
		// A null or empty url skips the downloader entirely, so down stays null and only the empty
		// state is shown.
		if (url != null && !"".equals(url)) {

			isConvertToPdf = getIntent().getBooleanExtra("isConvertToPdf",
					false);
			// Must be created before downloadPdf runs, since downloadPdf calls down.download
			// directly.
			down = new FileDownloader(this, new Handler(), this);
			if (isConvertToPdf) {
				// Swaps the last extension for .pdf, e.g. "files/a.docx" becomes "files/a.pdf".
				pdfUrl = url.substring(0, url.lastIndexOf(".")) + ".pdf";
			} else {
				if (url.endsWith(".pdf")) {

					pdfUrl = url;
				} else {
					// Non-PDF urls keep their name and get a query suffix, e.g. "files/a.docx"
					// becomes "files/a.docx?odconv/pdf".
					pdfUrl = url + "?odconv/pdf";
				}
			}
			// The target is the app cache dir plus "course" + type + ".pdf", e.g. type 3 gives
			// ".../course3.pdf", so every document of one type shares one file name.
			downloadPdf(HttpKit.studentPdf + pdfUrl,
					FileUtils.getApliCacheDir(this) + File.separator
							+ "course" + getIntent().getIntExtra("type", 0)
							+ ".pdf");

		} else {
			showEmptyState(getIntent().getIntExtra("type", 0));
		}

	}

	private void showPdf(String path) {
		course_pdf.fromFile(new File(path)).scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this)).load();
	}

	private void downloadPdf(String url, String path) {

		// The progress shown here is hidden again in both onSuccess and onError.
		showProgress();
		down.download(url, path);
	}

	private void initTitle() {
		tv_wap_title.setText(getIntent().getStringExtra("title"));

	}

	/**
	 * Only types 1, 3 and 4 get their own icon and text; any other value just makes the empty
	 * background visible with the layout's defaults.
	 */
	private void showEmptyState(int index) {
		rl_nodata_bg.setVisibility(View.VISIBLE);
		switch (index) {
		case 1://课前作业
			img_browse_zanwuic.setImageResource(R.mipmap.ic_no_keqianzuoye);
			tv_browse_zanwu.setText("暂无课前作业");
			break;
		case 4://课后作业
			img_browse_zanwuic.setImageResource(R.mipmap.ic_no_kehouzuoye);
			tv_browse_zanwu.setText("暂无课后作业");
			break;
		case 3://备课笔记
			img_browse_zanwuic.setImageResource(R.mipmap.ic_no_beikebiji);
			tv_browse_zanwu.setText("暂无备课笔记");
			break;
		}

	}

	@Override
	public void onSuccess(String requestUrl, String path) {
		hideProgress();
		// If the reported path has no file, nothing is rendered and filePath stays unset.
		if (new File(path).exists()) {
			Log.d("Tag", "---course资料下载地址--"+path);
			filePath=path;
			showPdf(path);

		}

	}

	@Override
	public void onError(Exception e) {
		hideProgress();
		showEmptyState(getIntent().getIntExtra("type", 0));
	}

	@Override
	public void onProgress(int currentNum, int totalNum) {
	}

	@Override
	protected void onDestroy() {
		// Only a path recorded by onSuccess is deleted, so a failed or skipped download leaves
		// nothing to remove.
		if(!StringUtils.isEmpty(filePath)){
			if(new File(filePath).exists()){
				new File(filePath).delete();
			}
		}
		super.onDestroy();
	}
}
