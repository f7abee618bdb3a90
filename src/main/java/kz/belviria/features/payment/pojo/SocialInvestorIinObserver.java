/*
 * Receives the result of an IIN owner lookup and writes it into a SocialInvestor without touching
 * any views. onNext stores the owner's name as fio. It builds a birth date from the IIN's first
 * six digits and a century taken from the seventh digit, stores that date, and then notifies
 * threads waiting on the holder. Errors and completion are ignored.
 */
package kz.belviria.features.payment.pojo;

import java.text.SimpleDateFormat;

import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.LogDog;

import rx.Observer;

class SocialInvestorIinObserver implements Observer<Iin> {
        final SocialInvestor socialInvestor;
        final String iin;
        final SocialInvestor.ViewHolder holder;

        SocialInvestorIinObserver(SocialInvestor socialInvestor, String iin, SocialInvestor.ViewHolder holder) {
            this.socialInvestor=socialInvestor;
            this.iin = iin;
            this.holder = holder;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Iin iinOwner) {
            socialInvestor.setFio(iinOwner.getName());
            // iin needs at least seven characters, or reading index 6 throws before any birth
            // field is set.
            String yearPostfix="20";
            // the seventh IIN digit encodes the century of birth
            char cent = iin.toCharArray()[6];
            LogDog.d("STAR "+cent);
            // Uses the same century rule as SocialInvestor.checkIIN: 3 or 4 gives 19, anything
            // else gives 20.
            if (String.valueOf(cent).equals("3") || String.valueOf(cent).equals("4")) yearPostfix = "19";
            String year = yearPostfix + iin.substring(0, 2);
            String month = iin.substring(2, 4);
            String day = iin.substring(4, 6);
            LogDog.d(day + " " + month + " " + year);
            SimpleDateFormat format2 = new SimpleDateFormat("ddMMyyyy");

            socialInvestor.setBirth(day + month + year);
            // Unlike checkIIN, birthdate here gets the same undotted text as birth, such as
            // 12031985.
            socialInvestor.setBirthdate(day + month + year);
            // The holder serves only as a monitor here, to notify waiters once the fields are set.
            synchronized (holder) {
                holder.notifyAll();
            }
        }
    }
