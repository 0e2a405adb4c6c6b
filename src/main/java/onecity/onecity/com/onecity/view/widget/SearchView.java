/*
 * Compound search bar made of an edit box, a clear icon and a list of tips. Non-empty text shows
 * the list, swaps it to the auto-complete adapter and passes the text to the listener. Empty text
 * hides the icon and the list and restores the history (hint) adapter. Picking a tip or pressing
 * the keyboard's search key reports the box's content to the listener and hides the keyboard. The
 * caller supplies both adapters and the listener. setTipsHintAdapter must run before the search
 * key is used, because that path calls notifyDataSetChanged on mHintAdapter.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class SearchView extends LinearLayout implements View.OnClickListener {
    private Button btnBack;
    private EditText etInput;
    private ImageView ivDelete;
    private ListView lvTips;

    private ArrayAdapter<String> mHintAdapter; // 热搜版提示自适应器
    private ArrayAdapter<String> mAutoCompleteAdapter; // 自动补全自适应器

    private Context mContext;

    private SearchViewListener mListener; // 事件监听器

    /**
     * 设置事件监听器
     *
     * @param listener
     */
    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.elec_rail_search, this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
        lvTips = (ListView) findViewById(R.id.search_lv_tips);
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The item is read from whichever adapter the list holds now, history or
                // auto-complete.
                String key = lvTips.getAdapter().getItem(position).toString();
                // 填充到编辑栏中
                etInput.setText(key);
                // 调整光标
                etInput.setSelection(key.length());
                // 根据内容进行搜索
                lvTips.setVisibility(View.GONE);
                // setText above has already fired the text watcher, which shows the list for
                // non-empty text. The GONE call runs after it, so the list ends up hidden.
                notifyStartSearching(key, position);
            }
        });
        // 为删除按钮添加事件
        ivDelete.setOnClickListener(this);
        // 注册文本变化监听器，该监听器同时用于控制删除按钮和联想提示的显示和隐藏
        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnClickListener(this);
        // 为编辑框添加搜索事件
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search key reports position -1, which sets it apart from a tapped tip's
                // index. Returning true consumes every editor action, including those that are not
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching(etInput.getText().toString(), -1);
                    mHintAdapter.notifyDataSetChanged();
                }

                return true;
            }
        });
    }

    /**
     * 通知监听者 进行搜索操作
     *
     * @param text
     */
    private void notifyStartSearching(String text, int postion) {
        if (mListener != null) {
            // Reports the box's current content. The keyboard is hidden even when no listener is
            // set.
            mListener.onSearch(etInput.getText().toString(), postion);
        }
        // 隐藏软键盘
        InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * 设置热搜版（用于显示最近的搜索历史）
     *
     * @param adapter
     */
    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {

        mHintAdapter = adapter;
        // The history adapter is installed on the list immediately, not only when the text is
        // cleared.
        lvTips.setAdapter(mHintAdapter);
        mHintAdapter.notifyDataSetChanged();
    }

    /**
     * 设置自动补全自适应器（当用户有输入是，联想到相关信息时使用）
     *
     * @param adapter
     */
    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        // This adapter is only stored here. It reaches the list the first time the text becomes
        // non-empty.
        mAutoCompleteAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_et_input:
                // Tapping the box shows the list with whatever adapter it currently holds.
                lvTips.setVisibility(View.VISIBLE);
                break;
            case R.id.search_iv_delete:
                // Clearing the text also fires the watcher, which hides the icon and restores the
                // history adapter on its own.
                etInput.setText("");
                ivDelete.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * 搜索框文本变化监听
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!"".equals(s.toString())) {
                ivDelete.setVisibility(VISIBLE);
                lvTips.setVisibility(VISIBLE);
                // 更换自适应器
                if (mAutoCompleteAdapter != null && lvTips.getAdapter() != mAutoCompleteAdapter) {
                    // The adapter is swapped only when it differs, so typing further characters
                    // does not reset the list each time.
                    lvTips.setAdapter(mAutoCompleteAdapter);
                }
                // 获取搜索框信息， 进行缓存匹配
                if (mListener != null) {
                    // Runs on every non-empty change, so the listener sees each intermediate
                    // string, such as "a", then "ab".
                    mListener.onRefreshAutoComplete(s + "");
                }

            } else {
                ivDelete.setVisibility(GONE);
                if (mHintAdapter != null) {
                    // Without a history adapter, the list keeps the auto-complete adapter, but it
                    // is hidden right after.
                    lvTips.setAdapter(mHintAdapter);
                }
                lvTips.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

    }

    /**
     * SearchView与外界交互的接口
     *
     */
    public interface SearchViewListener {
        /**
         * 在输入框有文本变化时处理
         *
         * @param text
         *            输入框内容
         */
        void onRefreshAutoComplete(String text);

        /**
         * 用户进行搜索操作的时候处理
         *
         * @param text
         *            最终传入搜索框内容
         */
        void onSearch(String text, int position);
    }

}
