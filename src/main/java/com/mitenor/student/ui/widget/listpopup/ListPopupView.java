/*
 * Builds the list shown inside a PopupWindow, one radio-style row per map, labelled with the map's
 * "name" value. Tapping a row checks it at once; a message delayed by 300 ms then dismisses the
 * popup and reports the position, so the check is visible before the popup closes. The pending
 * flag blocks further taps between the tap and that message. initView must run before setData or
 * refreshView, since both install the adapter on the ListView that initView creates.
 */
package com.mitenor.student.ui.widget.listpopup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.UiUtils;

import java.util.List;
import java.util.Map;

public class ListPopupView extends BaseHolder{
    private ListView listView; // popup windows list

    private ItemAdapter adapter;
    private List<Map<String ,String>> data;
    /**
     * Row the adapter draws as checked; starts from the constructor's selectPos, and -1 means
     * none.
     */
    private int selectedPosition = -1;
    /**
     * Icon of the row last tapped here, kept so the next tap can clear it.
     */
    private ImageView selectedIcon = null;
    private final boolean closeOnSelect = true;
    private final boolean multiChoice = false;
    /**
     * True from a tap until the delayed message has been handled.
     */
    private boolean pending = false;
    private OnItemSelectListener listener = null;
    private Handler handler;
    private PopupWindow popupWindow;
    @Override
    public void refreshView(Object o) {
        setData((List<Map<String ,String>>) o);
    }

    public ListPopupView(Context context, PopupWindow popupWindow,int selectPos) {
        // Built without a Looper, so messages are handled on the thread that constructs this
        // object; msg.what carries the tapped position.
        this.handler= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int position = msg.what;
                selectedPosition = position;
                // Without a popup the listener is not called, though the position is still stored;
                // isChecked is always reported as false.
                if (ListPopupView.this.popupWindow != null) {
                    ListPopupView.this.popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemSelected(position, false);
                    }
                }

                // Cleared in either case so that taps are accepted again.
                pending = false;
            }
        };
        this.popupWindow = popupWindow;
        this.selectedPosition = selectPos;
    }


    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public View initView() {
        listView = new ListView(UiUtils.getAppContext());
        listView.setSelector(R.color.white);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while a selection is pending are dropped.
                if (!pending) {
                    pending = true;

                    selectedPosition = position;

                    // Swaps the icons directly on the visible rows instead of refreshing the
                    // adapter.
                    ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_status);
                    ivStatus.setImageResource(R.mipmap.ic_check);
                    if (selectedIcon != null && selectedIcon != ivStatus) {
                        selectedIcon.setImageResource(R.mipmap.ic_no_cheak);
                    }
                    selectedIcon = ivStatus;

                    Message message = Message.obtain();
                    message.what = position;
                    // The delay leaves the check mark on screen briefly before the popup is
                    // dismissed.
                    handler.sendMessageDelayed(message, 300);
                }
            }
        });
        return listView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setData(List<Map<String ,String>> data) {
        this.data = data;
        // Each call creates a new adapter over the given list reference.
        adapter = new ItemAdapter(this.data);
        listView.setAdapter(adapter);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int position, boolean isChecked);
    }

    // 自定义选项中每个子Item
    private class ItemView extends BaseHolder {
        private TextView tvTitle;
        private ImageView ivStatus;

        @Override
        public void refreshView(Object o) {
            setTitle((String) o);
        }

        @Override
        public View initView() {
            View v = View.inflate(UiUtils.getAppContext(), R.layout.item_normal_radio, null);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            ivStatus = (ImageView) v.findViewById(R.id.iv_status);
            return v;
        }


        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        public ImageView getStatusIcon() {
            return ivStatus;
        }
        public void setChecked(boolean isChecked)
        {
            if(isChecked)
                ivStatus.setImageResource(R.mipmap.ic_check);
            else
                ivStatus.setImageResource(R.mipmap.ic_no_cheak);
        }
    }

    private class ItemAdapter extends BaseAdapter
    {
        private List<Map<String ,String>> items ;
        public ItemAdapter(List<Map<String ,String>> items){
            this.items = items;
        }
        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // The row label is the value stored under "name"; a map without that key gives a null
            // title.
            return items.get(position).get("name");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView item;
            // A recycled row is expected to carry its ItemView as the view tag, which the cast
            // relies on.
            if (convertView == null)
            {
                item = new ItemView();
                convertView = item.getRootView();
            } else
            {
                item = (ItemView) convertView.getTag();
            }

            item.setTitle((String) this.getItem(position));
            // The checked state comes from the outer selectedPosition, so rows scrolled back into
            // view show the latest selection.
            if (selectedPosition == position)
            {
                item.setChecked(true);
            } else
            {
                item.setChecked(false);
            }

            return convertView;
        }
    }
}
