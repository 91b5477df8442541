/*
 * A RelativeLayout that inflates a board of ten subject labels and forwards a tap on each label to
 * its own method of a single ProjectClickListener. The listener is set through setOnClickLisenters
 * and read at tap time. While it is null, taps do nothing. The labels are found and wired in
 * onFinishInflate, so they exist only for a view inflated from XML.
 */
package com.mitenor.student.ui.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;

/**
 * @dec:主页上的学科列表控件
 */
public class ProjectsBoard extends RelativeLayout {

	/**
	 * Kept for inflating the board layout in onFinishInflate.
	 */
	private Context context;
	private TextView chineseView;
	private TextView mathView;
	private TextView englishView;
	private TextView physicsView;
	private TextView politicsView;
	private TextView chemistryView;
	private TextView biologyView;
	private TextView geographyView;
	private TextView historyView;
	private TextView otherView;
	/**
	 * Read on each tap, so setting or replacing it after inflation takes effect on the next tap;
	 * null silences all labels.
	 */
	ProjectClickListener listener = null;

	public ProjectsBoard(Context context) {
		super(context);
		this.context = context;
	}

	public ProjectsBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		// The board layout is inflated into this view before the lookups. If an id is missing from
		// it, findViewById returns null, and the following setOnClickListener call throws.
		View.inflate(context, R.layout.layout_projects_board, this);
		chineseView = (TextView) findViewById(R.id.tv_chinese);
		mathView = (TextView) findViewById(R.id.tv_math);
		englishView = (TextView) findViewById(R.id.tv_english);
		physicsView = (TextView) findViewById(R.id.tv_physics);
		politicsView = (TextView) findViewById(R.id.tv_politics);
		chemistryView = (TextView) findViewById(R.id.tv_chemistry);
		biologyView = (TextView) findViewById(R.id.tv_biology);
		geographyView = (TextView) findViewById(R.id.tv_geography);
		historyView = (TextView) findViewById(R.id.tv_history);
		otherView = (TextView) findViewById(R.id.tv_other);

		// Each label has its own handler that calls the matching listener method, and it skips the
		// call while no listener is set.
		chineseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChineseClick();
                }
			}
		});
		mathView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMathClick();
                }
			}
		});
		englishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEnglishClick();
                }
			}
		});
		physicsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPhysicsClick();
                }
			}
		});
		politicsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPoliticsClick();
                }
			}
		});
		chemistryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChemistryClick();
                }
			}
		});
		biologyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBiologyClick();
                }
			}
		});
		geographyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGeographyClick();
                }
			}
		});
		historyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onHistoryClick();
                }
			}
		});
		// The last label forwards to onOtherClick, which receives taps on any subject outside the
		// nine named ones.
		otherView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOtherClick();
                }
			}
		});
	}

	/**
	 * One no-argument callback per label, so an implementer must supply all ten even if it handles
	 * only a few.
	 */
	public interface ProjectClickListener {
		void onChineseClick();

		void onMathClick();

		void onEnglishClick();

		void onPhysicsClick();

		void onPoliticsClick();

		void onChemistryClick();

		void onBiologyClick();

		void onGeographyClick();

		void onHistoryClick();

		void onOtherClick();
	}

	/**
	 * Replaces any earlier listener; passing null stops all forwarding.
	 */
	public void setOnClickLisenters(ProjectClickListener listener) {
		this.listener = listener;
	}

}
