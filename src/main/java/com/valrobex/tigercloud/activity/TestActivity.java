/*
 * A screen that builds its own Dagger component from TigerApplication's application component and
 * shows the fragment_food layout. On start it asks the FoodPresenter for food details with a fixed
 * set of query values. The injection step is what fills mPresenter, which startEvents then calls
 * into. Results come back through getFoodDetailSuccess.
 */
package com.valrobex.tigercloud.activity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.app.TigerApplication;
import com.valrobex.tigercloud.base.BaseMVPActivity;
import com.valrobex.tigercloud.bean.FoodDetail;
import com.valrobex.tigercloud.dagger.component.ApplicationComponent;
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent;
import com.valrobex.tigercloud.mvp.contract.FoodContract;
import com.valrobex.tigercloud.mvp.model.FoodModel;
import com.valrobex.tigercloud.mvp.presenter.FoodPresenter;
import com.valrobex.tigercloud.view.MultipleStatusView;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 *     desc   : 测试页面
 * </pre>
 */
public class TestActivity extends BaseMVPActivity<FoodPresenter, FoodModel> implements FoodContract.View {
    @Override
    public void initDaggerInject(@NotNull ApplicationComponent mApplicationComponent) {
        // inject(this) sets mPresenter and mModel, so it has to run before startEvents uses the
        // presenter.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.Companion.getMApplicationComponent()).build().inject(this);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_food;
    }

    @Override
    public void startEvents() {
        // All three query values are fixed strings, so every start sends the same request map to
        // the presenter.
        HashMap<String, String> map = new HashMap<>();
        map.put("daydate", "2020-2-12");
        map.put("uID", "12");
        map.put("scID", "1");
        mPresenter.getFoodDetail(map);
    }

    @Override
    public void getFoodDetailSuccess(@NotNull List<FoodDetail> list) {

    }

    @Nullable
    @Override
    public MultipleStatusView getLoadingMultipleStatusView() {
        return null;
    }
}
