/*
 * Layout with a title, a content text and a tappable edit area. Each tap toggles between showing
 * the content and an editing state in which the content view is hidden, and notifies an optional
 * listener. The child views are found in onFinishInflate, so the widget must be inflated from XML;
 * created through a constructor alone, its views stay null and setTitleText or the content methods
 * throw.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;

public class EditableTextView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ImageView editIcon;
    private View editArea;
    private final int showState = 0, editingState = 1;
    /**
     * Starts in showState; only the click handler, showContent and hideContent change it.
     */
    private int editState = 0;
    /**
     * Content captured by hideContent and written back by showContent; getText returns this saved
     * copy, which is empty until the first edit starts.
     */
    private String text = "";
    /**
     * Set to true on any tap of the edit area and never reset here.
     */
    private boolean edited = false;
    private OnEditStateChangeListener stateListener = null;

    public EditableTextView(Context context) {
        super(context);
        this.context = context;
    }

    public EditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this RelativeLayout
        // and returns this, so the lookups search its own subtree.
        View view = View.inflate(context, R.layout.layout_editabletextview, this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        editIcon = (ImageView) view.findViewById(R.id.iv_updateable);
        editArea = view.findViewById(R.id.rl_updateable);
        editArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                edited = true;
                // A tap in showState hides the content and reports the start of an edit; a tap
                // while editing restores it and reports the end.
                if (editState == showState) {
                    hideContent();
                    if (stateListener != null) {
                        stateListener.onEditStart(EditableTextView.this);
                    }
                } else if (editState == editingState) {
                    showContent();
                    if (stateListener != null) {
                        stateListener.onEditEnd(EditableTextView.this);
                    }
                }
            }
        });
    }

    public String getText() {
        return this.text;
    }

    public void setTitleText(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void showContent() {
        editState = showState;
        contentView.setVisibility(View.VISIBLE);
        // showContent can also be called directly by the host to leave the editing state without
        // the listener firing.
        contentView.setText(text);
    }

    public void hideContent() {
        // The visible text is saved before hiding so showContent can display it again.
        text = contentView.getText().toString();
        editState = editingState;
        contentView.setVisibility(View.GONE);
    }

    public void setOnEditStateChangeListener(OnEditStateChangeListener listener) {
        stateListener = listener;
    }

    public interface OnEditStateChangeListener {

        public void onEditStart(View editableView);

        public void onEditEnd(View editableView);
    }

}
