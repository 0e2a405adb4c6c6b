/*
 * Shows a set of photos in a swipeable ViewPager and deletes the one on screen from the server.
 * onCreate reads the photo list, start index and device mac from the Intent and builds one
 * ImageView per photo. PhotoPagerListener tracks the visible index in currentPosition. The delete
 * button sends that photo's result string to APIUtils.deletePhoto. deleteIsSuccess then removes
 * the entry from mList, rebuilds the pages and moves the pager, so mList, photoViews and
 * currentPosition must stay aligned index by index.
 */
package onecity.onecity.com.onecity.view.activity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.PhotoDetailnfoAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.OneCityCardPhotosBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class  ShowPhotoActivity extends BaseActivity implements View.OnClickListener,APIUtils.DeletePhotoListener{

    //前页面传递进来数组
    public static final String PHOTOLIST = "photo_list";
    //前页面传递进来开始位数
    public static final String PHOTO_POSITION = "photo_position";

    ArrayList<OneCityCardPhotosBean> mList;
    int position;
    TextView tvTitle;
    ImageView ivDelete;
    ImageView ivBack;
    ViewPager viewPager;
    List<ImageView> photoViews;
    /**
     * -1 means no page has been recorded yet. initView sets it to the start index and
     * onPageSelected updates it on each swipe.
     */
    public int currentPosition = -1;
    LoadDialog loadDialog;
    PhotoDetailnfoAdapter photoDetailnfoAdapter;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        mac = getIntent().getStringExtra("deleteMac");
        // initData has to run before initView, because initView reads mList and position to build
        // the pages and the title.
        initData();
        initView();
        initEvent();

    }

    @Override
    protected void init() {

    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_show_photo, null);
    }

    private void initEvent() {
        ivDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Registering here routes the delete results from APIUtils to deleteIsSuccess below.
        APIUtils.getInstance(this).setDeletePhotoListener(this);
    }

    private void initData() {
        mList = getIntent().getParcelableArrayListExtra(PHOTOLIST);
        // Defaults to the first photo when the extra is absent.
        position = getIntent().getIntExtra(PHOTO_POSITION, 0);
    }

    private void initView() {
        photoViews = new ArrayList<ImageView>();
        viewPager = (ViewPager) findViewById(R.id.show_photo_viewpager);
        tvTitle = (TextView) findViewById(R.id.show_photo_rlheadbar_tv_title);
        ivDelete = (ImageView) findViewById(R.id.show_photo_rlheadbar_iv_delete);
        ivBack = (ImageView) findViewById(R.id.show_photo_rlheadbar_iv_back);
        initPhotoViews();
        loadDialog = new LoadDialog(this, "删除中");
        photoDetailnfoAdapter = new PhotoDetailnfoAdapter(photoViews);
        viewPager.setAdapter(photoDetailnfoAdapter);
        viewPager.setCurrentItem(position);
        // The page listener is attached only after this, so the start index is recorded here by
        // hand.
        currentPosition = position;
        // The counter is 1-based: start index 2 in a list of 5 reads "3/5".
        tvTitle.setText(position + 1 + "/" + mList.size());
        viewPager.addOnPageChangeListener(new PhotoPagerListener());
    }

    /**
     * Builds one page for each photo in mList. The clear keeps repeated calls from stacking pages.
     */
    private void initPhotoViews() {
        photoViews.clear();
        for (OneCityCardPhotosBean photo : mList) {
            ImageView photoImageView = new ImageView(this);
            Picasso.with(this)
                    .load(photo.getResult())
                    .into(photoImageView);
            photoViews.add(photoImageView);
        }

    }

    public class PhotoPagerListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tvTitle.setText(position + 1 + "/" + mList.size());
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_photo_rlheadbar_iv_back:
                finish();
                break;
            case R.id.show_photo_rlheadbar_tv_cancel:
                finish();
                break;
            case R.id.show_photo_rlheadbar_iv_delete:
                // The range check keeps mList.get from throwing when currentPosition is -1 or past
                // the end of the list.
                if (currentPosition > -1 && currentPosition < mList.size()) {
                    // The photo's result string is both its image URL in initPhotoViews and the
                    // key sent in the delete request.
                    String result = mList.get(currentPosition).getResult();
                    loadDialog.show();
                    deletePhotoFromServer(mac, result);
                } else {
                    Toast.makeText(this, "不能删除", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void deletePhotoFromServer(String mac, String result) {
        APIUtils.getInstance(this).deletePhoto(mac, result);

    }

    @Override
    public void deleteIsSuccess(Boolean isSuccess) {
        // runOnUiThread lets this callback arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialog.dismiss();
                if (isSuccess) {
                    Toast.makeText(ShowPhotoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    if (currentPosition > -1) {
                        // Removing by index and then rebuilding all of photoViews keeps pages
                        // aligned with mList. The adapter is given the new list before
                        // notifyDataSetChanged redraws it.
                        mList.remove(currentPosition);
                        initPhotoViews();
                        photoDetailnfoAdapter.updateData(photoViews);
                        photoDetailnfoAdapter.notifyDataSetChanged();
                        if (currentPosition > 0) {
                            if (mList.size() > 0) {
                                // Example: deleting index 2 of 5 photos leaves 4, and the pager
                                // moves back to index 1.
                                viewPager.setCurrentItem(currentPosition - 1);
                            }
                        } else if (currentPosition == 0) {
                            if (mList.size() > 0) {
                                viewPager.setCurrentItem(currentPosition + 1);
                            }
                        }
                    }
                } else {
                    Toast.makeText(ShowPhotoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
