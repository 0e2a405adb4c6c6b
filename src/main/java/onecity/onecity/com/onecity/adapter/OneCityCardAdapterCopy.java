/*
 * Feeds a list view of devices in three consecutive segments: tracking cards (type 0), then
 * security devices (type 1), then wise devices (type 2), each with its own row layout and view
 * holder. getCount and getItemViewType split positions by the three list sizes, and getCount
 * recomputes those sizes from the beans on every call. getView inflates a row or reuses a recycled
 * one, then binds it through the holder for its type. Binding records each delete icon in
 * ivDeletes and each returned row in views, so setIvDeleteVisible/setIvDeleteGone and
 * statrAnim/stopAnim act on every row bound so far. Delete clicks go to the registered
 * IvDeleteInterface with a type code and the device mac.
 */
package onecity.onecity.com.onecity.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.AllOneCityCardBean;
import onecity.onecity.com.onecity.model.bean.CUREntity;
import onecity.onecity.com.onecity.model.bean.GetSecurityBean;
import onecity.onecity.com.onecity.view.activity.ChangeOneCityCardNickNameActivity;
import onecity.onecity.com.onecity.view.activity.ShowPhotosCardActivity;
import onecity.onecity.com.onecity.view.activity.SubmitPhotosActivity;
import onecity.onecity.com.onecity.view.widget.ElectricityView;

/**
 * 主界面设备列表的适配器：追踪卡、安防设备、智耳设备三种 item 布局。
 */

public class OneCityCardAdapterCopy extends BaseAdapter {
    /**
     * type 为 0（卡片）时的数量
     */
    int trackSize;
    /**
     * Offsets subtracted when initVH maps a row to a security-device index. Nothing in this class
     * assigns them, so they keep Java's default 0 and that index becomes position minus trackSize.
     */
    int avoidLostCardSize;
    int railCardSize;
    /**
     * type 为 1（安防设备）和 2（智耳设备）时的数量
     */
    int yanganSize;
    int wisedeviceSize;

    /**
     * Holds the last result of getItemViewType; getView works from its own local copy.
     */
    int type = 0;
    /**
     * 是否显示删除按钮
     */
    public boolean showDelete = false;
    /**
     * Backs the type-0 rows. The field is public, and getCount re-reads its list size on each
     * call, so a replaced bean shows up after the list is refreshed.
     */
    public AllOneCityCardBean.DataBean dataBean;

    public GetSecurityBean getYgInfoBean;
    Context mContext;
    ObjectAnimator animator;
    /**
     * Every row view returned by getView, in binding order. statrAnim animates all of them, and
     * nothing in this class removes entries.
     */
    List<View> views;
    /**
     * Every delete icon bound so far, across all three row types, so the show and hide loops can
     * reach rows already on screen.
     */
    List<ImageView> ivDeletes;
    /**
     * Animators started by statrAnim, kept so stopAnim can end them.
     */
    List<ObjectAnimator> animators = new ArrayList<>();


    /**
     * Receives delete clicks. While it is null, the delete icons do nothing.
     */
    public IvDeleteInterface ivDeleteInterface;

    public CUREntity wiseDeviceBean;

    /**
     * 只有第一个安防设备 item 显示标题
     */
    public static boolean istrue = true;


    /**
     * Any of the three beans may be null. A null bean, or a bean with a null inner list, leaves
     * that segment's size at 0.
     */
    public OneCityCardAdapterCopy(Context context, AllOneCityCardBean.DataBean dataBean, GetSecurityBean getInfoBean, CUREntity cUREntity) {
        this.dataBean = dataBean;
        mContext = context;
        getYgInfoBean = getInfoBean;
        wiseDeviceBean = cUREntity;
        views = new ArrayList<>();
        ivDeletes = new ArrayList<>();
        // istrue is static and shared by every instance, so each new adapter sets it back to true;
        // the type-1 title itself follows the row position.
        istrue = true;

        if (this.dataBean != null) {
            if (this.dataBean.getTranceCards() != null) {
                trackSize = this.dataBean.getTranceCards().size();
            } else {
                trackSize = 0;
            }
        } else {
            trackSize = 0;
        }
        if (this.getYgInfoBean != null) {
            if (this.getYgInfoBean.getData() != null) {
                yanganSize = this.getYgInfoBean.getData().size();
            } else {
                yanganSize = 0;
            }

        }
        if (this.wiseDeviceBean != null) {
            if (this.wiseDeviceBean.getData() != null) {
                wisedeviceSize = this.wiseDeviceBean.getData().size();
            } else {
                wisedeviceSize = 0;
            }
        }
    }

    @Override
    public int getCount() {

        // A null bean keeps whatever size was stored last. Example: 2 cards, 3 security devices
        // and 1 wise device give 6 rows.
        if (dataBean != null) {
            if (this.dataBean.getTranceCards() != null) {
                trackSize = this.dataBean.getTranceCards().size();
            } else {
                trackSize = 0;
            }
        }
        if (getYgInfoBean != null) {
            if (this.getYgInfoBean.getData() != null) {
                yanganSize = this.getYgInfoBean.getData().size();
            } else {
                yanganSize = 0;
            }

        }
        if (wiseDeviceBean != null) {
            if (this.wiseDeviceBean.getData() != null) {
                wisedeviceSize = this.wiseDeviceBean.getData().size();
            } else {
                wisedeviceSize = 0;
            }
        }

        int zongcount = trackSize + yanganSize + wisedeviceSize;


        return zongcount;
    }

    /**
     * Shows the icon on every row bound so far. Rows bound later follow showDelete instead.
     */
    public void setIvDeleteVisible() {
        Log.i("devtag", "mainmap delete visible");
        for (ImageView iv : ivDeletes) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binding only ever turns icons on, so this is the only path that hides them, and a recycled
     * row keeps whatever visibility it had.
     */
    public void setIvDeleteGone() {
        for (ImageView iv : ivDeletes) {
            iv.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getItem(int position) {
        // Walks four consecutive segments: tracking, lost, rail, then security. For example, with
        // 2, 1, 1 and 3 entries, position 4 is past 2+1+1 and returns security entry 0. This
        // expects dataBean's three card lists to be non-null. A null dataBean, or a position past
        // all four segments, returns null.
        if (dataBean != null) {
            if (position < dataBean.getTranceCards().size()) {
                Log.i("adapter", "item1");
                return dataBean.getTranceCards().get(position);
            } else if (position >= dataBean.getTranceCards().size() && position < dataBean.getLoseCards().size() + dataBean.getTranceCards().size()) {
                Log.i("adapter", "item2");
                return dataBean.getLoseCards().get(position - dataBean.getTranceCards().size());
            } else if (position >= dataBean.getLoseCards().size() + dataBean.getTranceCards().size() && position < dataBean.getRailCards().size() + dataBean.getLoseCards().size() + dataBean.getTranceCards().size()) {
                Log.i("adapter", "item3");
                return dataBean.getRailCards().get(position - dataBean.getTranceCards().size() - dataBean.getLoseCards().size());
            } else if (position >= dataBean.getRailCards().size() + dataBean.getLoseCards().size() + dataBean.getTranceCards().size() && position < getYgInfoBean.getData().size() + dataBean.getRailCards().size() + dataBean.getLoseCards().size() + dataBean.getTranceCards().size()) {
                DebugerUtils.debug("adapter", "");
                return getYgInfoBean.getData().get(position - dataBean.getRailCards().size() - dataBean.getLoseCards().size() - dataBean.getTranceCards().size());
            }
        }
        return null;
    }

    @Override//卡片，安防设备，智耳设备
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), because ListView keeps one
        // recycle pool per type.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the device.
        return position;
    }

    @Override//返回view的类型，合理应用view的复用机制
    public int getItemViewType(int position) {
        // Picks the segment from cumulative sizes. With trackSize 2, yanganSize 3 and
        // wisedeviceSize 1, positions 0-1 give 0, positions 2-4 give 1 and position 5 gives 2. The
        // non-zero checks skip empty segments, and any position outside all three falls back to 0.
        if (trackSize!=0 && position < trackSize) {
            type = 0;
        } else if (yanganSize!=0 && position >= trackSize && position < trackSize + yanganSize) {
            type = 1;//安防设备
        } else if (wisedeviceSize!=0 && position >= trackSize + yanganSize && position < trackSize + yanganSize + wisedeviceSize) {
            type = 2;//智耳设备
        }else {
            type=0;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        TrackViewHolder trackViewHolder = null;
        // A null convertView means no recycled row exists, so the layout is inflated and its
        // holder is stored as the tag. ListView only hands back views of the same view type, so
        // the tag casts on reuse match.
        if (convertView == null) {
            if (type == 0) {
                trackViewHolder = new TrackViewHolder();
                convertView = View.inflate(mContext, R.layout.device_track_listview, null);

                trackViewHolder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
                trackViewHolder.tvNickName = (TextView) convertView.findViewById(R.id.device_track_tv_nickname);
                trackViewHolder.tvFanfdiutile = (RelativeLayout) convertView.findViewById(R.id.fd_title);
                trackViewHolder.evElec = (ElectricityView) convertView.findViewById(R.id.device_track_ev_electricity);
                trackViewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.device_track_iv_delete);
                trackViewHolder.ivChangeNickName = (ImageView) convertView.findViewById(R.id.device_track_iv_changnickname);
                trackViewHolder.rlPhotos = (RelativeLayout) convertView.findViewById(R.id.device_track_rl_photos);
                // isHonwai is an instance field cleared on the first type-0 inflate, so only that
                // view shows the title at inflation. Each bind below sets the title again from
                // the row position.
                if (isHonwai) {
                    isHonwai = false;
                    trackViewHolder.tvFanfdiutile.setVisibility(View.VISIBLE);
                } else {
                    trackViewHolder.tvFanfdiutile.setVisibility(View.GONE);
                }

                convertView.setTag(trackViewHolder);
            } else if (type == 1) {
                convertView = View.inflate(mContext, R.layout.shebei_item, null);
                VHolder vHolder = new VHolder(convertView);
                convertView.setTag(vHolder);
            } else if (type == 2) {
                convertView = View.inflate(mContext, R.layout.cur_wiseitem, null);
                WiseViewHolder wiseViewHolder = new WiseViewHolder(convertView);
                convertView.setTag(wiseViewHolder);
            }
        } else {//复用缓存的 ViewHolder
            if (type == 0) {
                trackViewHolder = (TrackViewHolder) convertView.getTag();

            } else if (type == 1) {
                VHolder vHolder = (VHolder) convertView.getTag();
                initVH(vHolder, position);
            } else if (type == 2) {
                WiseViewHolder wiseViewHolder = (WiseViewHolder) convertView.getTag();
                initWiseView(wiseViewHolder, position);
            }
        }

        if (type == 0) {  //追踪卡，铁路卡
            // Set on every bind because a recycled view carries its previous row's visibility.
            // Only position 0 shows the card section title.
            trackViewHolder.tvFanfdiutile.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Tracking cards occupy the positions below the tracking list size. Tapping the
            // nickname text opens the rename screen, and tapping the photos area opens the photo
            // viewer for this mac.
            if (position < dataBean.getTranceCards().size()) {

                final AllOneCityCardBean.DataBean.TranceCardsBean bean = (AllOneCityCardBean.DataBean.TranceCardsBean) dataBean.getTranceCards().get(position);
                trackViewHolder.tvNickName.setText(bean.getNickName());
                trackViewHolder.bianhao.setText(bean.getMac());
                // Listeners are replaced on every bind so they capture this row's bean, not the
                // one the recycled view last showed.
                trackViewHolder.tvNickName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChangeOneCityCardNickNameActivity.class);
                        intent.putExtra("nickname", bean.getNickName());
                        intent.putExtra("mac", bean.getMac());
                        Log.i("change:", "type11:" + bean.getType());
                        intent.putExtra("type", bean.getType());
                        mContext.startActivity(intent);
                    }
                });
                trackViewHolder.rlPhotos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShowPhotosCardActivity.class);
                        intent.putExtra(ShowPhotosCardActivity.MAC_ADDRESS, bean.getMac());
                        intent.putExtra("hasSubmit", false);
                        mContext.startActivity(intent);
                    }
                });

                trackViewHolder.evElec.setElec(bean.getLevel());
                trackViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ivDeleteInterface != null) {
                            ivDeleteInterface.address(0, bean.getMac(), "");
                        }
                    }
                });
                // This only turns the icon on. When showDelete is false, a recycled icon keeps its
                // earlier visibility until setIvDeleteGone runs.
                if (showDelete) {
                    trackViewHolder.ivDelete.setVisibility(View.VISIBLE);
                }
                // Added on each bind, so a recycled icon can be listed more than once. The
                // visibility loops give the same result either way.
                ivDeletes.add(trackViewHolder.ivDelete);
            }

            // Rail cards come after the tracking and lost lists, matching getItem's order. This
            // row renames through the pencil icon rather than the nickname text, and its photos
            // area opens the submit screen instead of the viewer. Both card kinds send delete code
            // 0.
            if (position >= dataBean.getTranceCards().size() + dataBean.getLoseCards().size() && position < dataBean.getLoseCards().size() + dataBean.getTranceCards().size() + dataBean.getRailCards().size()) {
                final AllOneCityCardBean.DataBean.RailCardsBean bean = (AllOneCityCardBean.DataBean.RailCardsBean) dataBean.getRailCards().get(position - dataBean.getTranceCards().size() - dataBean.getLoseCards().size());
                trackViewHolder.tvNickName.setText(bean.getNickName());
                trackViewHolder.evElec.setElec(bean.getLevel());
                trackViewHolder.ivChangeNickName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChangeOneCityCardNickNameActivity.class);
                        intent.putExtra("nickname", bean.getNickName());
                        intent.putExtra("mac", bean.getMac());
                        Log.i("change:", "type11:" + bean.getType());
                        intent.putExtra("type", bean.getType());
                        mContext.startActivity(intent);
                    }
                });
                trackViewHolder.rlPhotos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SubmitPhotosActivity.class);
                        intent.putExtra(SubmitPhotosActivity.MAC_ADDRESS, bean.getMac());
                        intent.putExtra("hasSubmit", false);
                        mContext.startActivity(intent);
                    }
                });
                trackViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ivDeleteInterface != null) {
                            ivDeleteInterface.address(0, bean.getMac(), "");
                        }
                    }
                });
                if (showDelete) {
                    trackViewHolder.ivDelete.setVisibility(View.VISIBLE);
                }
                ivDeletes.add(trackViewHolder.ivDelete);
            }

        } else if (type == 1) {// 安防设备
            // Binds both new and recycled rows of this type, through the holder taken from the
            // tag.
            initVH((VHolder) convertView.getTag(), position);
        } else if (type == 2) {//智耳设备
            initWiseView((WiseViewHolder) convertView.getTag(), position);
        }
        // Records every returned row for the shake animation.
        shakeView(convertView);
        return convertView;
    }


    /**
     * 只有第一个卡片 item 显示标题
     */
    boolean isHonwai = true;

    /**
     * Caches the type-0 row's child views so that binding skips findViewById. tvFanfdiutile is the
     * section title toggled by position.
     */
    public class TrackViewHolder {

        TextView tvNickName;
        ImageView ivDelete;
        ImageView ivChangeNickName;
        RelativeLayout rlPhotos;
        ElectricityView evElec;
        TextView bianhao;
        RelativeLayout tvFanfdiutile;
    }

    public class AvoisLostViewHolder {
        TextView tvPeopleNickName;
        ElectricityView evPeopleElec;
        ImageView ivChangeSonNickName;
        TextView tvObjectNickName;
        ElectricityView evObjectElec;
        ImageView ivChangeMonNickName;
        RelativeLayout rlPhotos;
        ImageView ivDelete;
        TextView bianhao11;
    }


    public class VHolder {

        private TextView bianhao;
        private TextView weizhi;
        private TextView nicheng;
        private TextView biaotiname;
        private TextView shebeitype;
        private TextView shebeinicke;
        private TextView shebeiAddress;
        private TextView shebeiMacAddress;
        private ImageView deleteImageView;
        private RelativeLayout tv_title;

        /**
         * Looks up each child of the shebei_item layout once, when the row is inflated.
         */
        public VHolder(View view) {
            bianhao = (TextView)view.findViewById(R.id.bianhao);
            weizhi = (TextView)view.findViewById(R.id.weizhi);
            nicheng = (TextView)view.findViewById(R.id.nicheng);
            biaotiname = (TextView)view.findViewById(R.id.biaotiname);
            shebeitype = (TextView)view.findViewById(R.id.shebei_avoidlost_tv_title);
            shebeinicke = (TextView)view.findViewById(R.id.shebeinicke);
            shebeiAddress = (TextView)view.findViewById(R.id.shebei_address);
            shebeiMacAddress = (TextView)view.findViewById(R.id.shebei_mac_address);
            tv_title = (RelativeLayout)view.findViewById(R.id.yg_title);
            deleteImageView = (ImageView)view.findViewById(R.id.device_track_igv_delete);
        }
    }

    /**
     * Binds one security-device row: the section title, labels chosen by the device's type code,
     * the address line, the mac and the delete callback. The list index subtracts the earlier
     * segments; for example, trackSize 2 and position 4 give entry 2.
     */
    private void initVH(final VHolder holder, final int position) {
        int shebeiType = 0;

        // position == trackSize is the first security row, the only one that shows the section
        // title. It is set on every bind because the view may be recycled.
        if (position == trackSize) {
            istrue = false;
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }

        if (yanganSize != 0) {

            // A failed lookup is printed and leaves shebeiType at 0, which takes the generic
            // labels below.
            try {
                shebeiType = ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(position - trackSize - avoidLostCardSize - railCardSize)).getType();
            } catch (Exception e) {
                System.out.println("-----" + e);

            }
        }
        // Only the listed type codes set their labels; any other code gets the layout's defaults.
        // Code 13 uses its own set of labels.
        if (shebeiType == 3) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("红外设备");
        } else if (shebeiType == 2) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("烟感设备");

        } else if (shebeiType == 5) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("燃气设备");
        } else if (shebeiType == 6) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("一氧化碳设备");
        } else if (shebeiType == 7) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("危急报警设备");
        } else if (shebeiType == 12) {//电气火灾
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("电气火灾报警设备");
        } else if (shebeiType == 13) {//古玩

            holder.biaotiname.setText("MOGO卫士");
            holder.nicheng.setText("古玩名称");
            holder.weizhi.setText("设备位置");
            holder.bianhao.setText("设备编号");
            holder.shebeitype.setText("古玩字画报警设备");
        } else if (shebeiType == 252) {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("消防栓报警设备");
        } else if (shebeiType == 15) {//温感
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("温感设备");
        } else {
            holder.biaotiname.setText("安防设备");
            holder.nicheng.setText("昵称");
            holder.weizhi.setText("位置");
            holder.bianhao.setText("编号");
            holder.shebeitype.setText("安防设备");
        }
        int pos = position - trackSize - avoidLostCardSize - railCardSize;


        // Joins alias, building, floor and room: "A", "3", "2" and "201" give "A3-2-201". All four
        // parts are always joined, and by Java string concatenation a null part appears as the
        // text null.
        String shebeiAddress = ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(pos)).getAlias()
                + ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(pos)).getBuilding()
                + "-" + ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(pos)).getFloor()
                + "-" + ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(pos)).getRoom();

        holder.shebeiAddress.setText(shebeiAddress);

        holder.shebeiMacAddress.setText(((GetSecurityBean.DataBean) getYgInfoBean.getData().get(position - trackSize - avoidLostCardSize - railCardSize)).getMac());
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivDeleteInterface != null) {
                    // The index is recomputed at click time from the current sizes and list, not
                    // fixed when the row was bound.
                    ivDeleteInterface.address(2, ((GetSecurityBean.DataBean) getYgInfoBean.getData().get(position - trackSize - avoidLostCardSize - railCardSize)).getMac(), "");
                }
            }
        });
        // As with cards, this only turns the icon on, and hiding is left to setIvDeleteGone.
        if (showDelete) {
            holder.deleteImageView.setVisibility(View.VISIBLE);
        }
        ivDeletes.add(holder.deleteImageView);
    }

    /**
     * type 2（智耳设备）的 ViewHolder
     */
    public class WiseViewHolder {

        private TextView mDeviceTitle;
        private TextView mBianhao;
        private TextView mTvAnzhuangplcae;
        private ImageView imgDelete;
        private TextView mZaixian;
        private TextView mLianjieshebei;
        private TextView chakan;

        /**
         * Looks up the cur_wiseitem children; initWiseView fills the title, mac and location and
         * wires the delete icon.
         */
        public WiseViewHolder(View view) {
            mZaixian = (TextView) view.findViewById(R.id.zaixian);
            mDeviceTitle = (TextView) view.findViewById(R.id.wise_device_titlename);
            chakan = (TextView) view.findViewById(R.id.chakan);
            imgDelete = (ImageView) view.findViewById(R.id.device_track_igv_delete);
            mBianhao = (TextView) view.findViewById(R.id.device_mac_tv);
            mTvAnzhuangplcae = (TextView) view.findViewById(R.id.device_address_tv);

        }
    }

    /**
     * Wise devices come after all security rows, so the index subtracts both earlier segments:
     * trackSize 2, yanganSize 3 and position 5 give entry 0.
     */
    private void initWiseView(final WiseViewHolder holder, int position) {
        int pos = position - trackSize - yanganSize;


        ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getJob_state();
        ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getType();

        String typeName = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getType_name();
        holder.mDeviceTitle.setText(typeName);
        // Recorded, but its visibility is not set from showDelete here; only setIvDeleteVisible
        // and setIvDeleteGone change it.
        ivDeletes.add(holder.imgDelete);
        // Captured as final so the delete listener sends the mac read at bind time.
        final String mac = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getMac();
        holder.mBianhao.setText(mac);

        String alias = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getAlias();
        String building = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getBuilding();
        String floor = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getFloor();
        String room = ((CUREntity.DataBean) wiseDeviceBean.getData().get(pos)).getRoom();
        String comData = "";//拼接位置信息。是否有房间号
        // A null or empty room drops the last segment: alias "A", building "3" and floor "2" give
        // "A3-2"; with room "201" the result is "A3-2-201".
        if ("".equals(room) || room == null) {
            comData = alias + building + "-" + floor;
        } else {
            comData = alias + building + "-" + floor + "-" + room;
        }
        holder.mTvAnzhuangplcae.setText(comData);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivDeleteInterface != null) {
                    // Code 4 marks a wise device for the receiver.
                    ivDeleteInterface.address(4, mac, "");
                }
            }
        });
    }


    /**
     * Only records the view; the shaking starts in statrAnim. The list grows with every bind,
     * including recycled views bound again.
     */
    private void shakeView(View view) {
        views.add(view);

    }

    /**
     * Starts one rotation animator per recorded view over the values 0, 2, 0 and -2 degrees.
     * CycleInterpolator(5) swings each view back and forth five times in 3000 ms, about 600 ms per
     * swing. Calling this again before stopAnim starts further animators on the same views.
     */
    public void statrAnim() {
        for (int i = 0; i < views.size(); i++) {
            animator = ObjectAnimator.ofFloat(views.get(i), "rotation", 0.0F, 2.0F, 0.0F, -2.0F);
            animator.setInterpolator(new CycleInterpolator(5));
            animator.setDuration(3000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
            animators.add(animator);
        }

    }

    /**
     * end() jumps each animator to its last fraction. CycleInterpolator(5) maps that to sin(10π),
     * about 0, so each view returns to rotation 0. The list is then cleared, so a later statrAnim
     * starts with no animators, while views stays recorded.
     */
    public void stopAnim() {
        for (ObjectAnimator a : animators) {
            a.end();
        }
        animators.clear();
        for (int i = 0; i < views.size(); i++) {
            views.get(i).clearAnimation();
        }
    }

    /**
     * In the calls shown, the third argument is always an empty string.
     */
    public interface IvDeleteInterface {
        /**
         * @param type 0 追踪卡或铁路卡，2 安防设备，4 智耳设备
         * @param add  设备 mac
         */
        void address(int type, String add, String imv);
    }


    /**
     * Each listener checks for null at click time, so this can be set before or after rows are
     * bound.
     */
    public void setIvDeleteInterface(IvDeleteInterface ivDeleteInterface) {
        this.ivDeleteInterface = ivDeleteInterface;
    }
}
