/*
 * Callbacks the booking presenter drives: a loading indicator, the schedule, the matched services,
 * tracking results with a position to select, the new booking's token, or an error message.
 */
package kz.belviria.features.booking;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.booking.pojo.Schedule;
import kz.belviria.features.booking.pojo.Service;
import kz.belviria.material.base.second.SecondTabModel;

interface BookingView extends MvpView {
    void showLoading(boolean show);
    void setSchedule(Schedule schedule);
    void setServices(List<Service> services);
    void success(String token);
    void showError(String message);
    void setData(List<SecondTabModel> data, int posToSelect);
}
