package kz.belviria.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.belviria.features.payment.pojo.Region;
import kz.belviria.material.base.RegionSelectorActivity;

import rx.Subscriber;

/**
 * Opens the region picker with the regions emitted by the source. Completion and errors cause no
 * action.
 */
final class ErrorUtils$1 extends Subscriber<List<Region>> {

    final Context context;

    ErrorUtils$1(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<Region> regions) {
        // Sorts the emitted list in place, so Region must be Comparable and the list must be
        // mutable.
        Collections.sort(regions);
        final List<Region> regionList = new ArrayList<>(regions);
        final Intent intent = new Intent(context, RegionSelectorActivity.class);
        // The cast is to ArrayList so the list can be passed as a Serializable extra.
        intent.putExtra("region", (ArrayList<Region>) regionList);
        context.startActivity(intent);
    }
}
