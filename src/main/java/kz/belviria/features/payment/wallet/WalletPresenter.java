/*
 * Drives the wallet screen: each public method starts one backend request through WalletManager,
 * PaymentManager or User and turns the result into calls on the attached WalletView. All Rx
 * requests share one subscription field, so starting a request cancels whichever one is still
 * pending, and onStop cancels the last one. Requests chain into each other: creation runs the IIN
 * lookup, the name screening check, IIN verification and SMS code verification, and most
 * successful changes end by reloading the contracts with getContracts. Transaction history and the
 * receiver check use enqueued Retrofit calls instead, which the shared subscription does not
 * track.
 */
package kz.belviria.features.payment.wallet;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.wallet.pojo.Contract;
import kz.belviria.features.payment.wallet.pojo.WalletError;
import kz.belviria.features.payment.wallet.pojo.WalletReplenishmentData;
import kz.belviria.features.payment.wallet.pojo.WalletResponseData;
import kz.belviria.features.payment.wallet.pojo.WalletVerifyData;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Every callback checks getView() before touching the view, because a response can arrive after
 * the view has detached.
 */
public class WalletPresenter extends MvpBasePresenter<WalletView> {

	/**
	 * Holds the one Rx request in flight; it starts as an empty placeholder so the unsubscribe
	 * guard works before any request has been made.
	 */
	private Subscription subscription = Subscriptions.empty();

	/**
	 * Chooses between the creation flow and the wallet screen based on whether the client's offer
	 * is confirmed.
	 */
	public void getWalletClient() {
		if (getView() != null) {
			getView().showLoading(true);
		}

		// Cancel the previous request so a late response from it cannot update the view after this
		// one has started.
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager
				.getWalletClient()
				.subscribe(new Observer<Contract>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(Contract contract) {

						if (getView() != null) {
							getView().showLoading(false);

							// A null offer flag counts as unconfirmed: null or false opens wallet
							// creation, and only true loads the contracts.
							if (contract.getWalletConfirmedOffer() == null
									|| !contract.getWalletConfirmedOffer()) {
								getView().showWalletCreationMenu();
							} else {
								getContracts(false);
							}

						}
					}
				});
	}

	/**
	 * First step of wallet creation: looks up the holder's name by IIN, then passes it to the
	 * screening check, keeping the iin for the later steps.
	 */
	public void checkIIN(final String iin) {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = PaymentManager
				.getFioByData(iin)
				.subscribe(new Observer<Iin>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(Iin iinoapaInfo) {
						if (getView() != null) {
							getView().showLoading(false);

							FullNameJSON fio = new FullNameJSON();
							fio.setFio(iinoapaInfo.getName());
							// Starting the next step replaces the shared subscription while this
							// callback is still running, which cancels the lookup stream; its
							// onCompleted is empty, so nothing is lost.
							checkTerrorists(fio, iin);
						}
					}
				});
	}

	/**
	 * Screens the looked-up full name; creation continues to verifyIIN with the original iin only
	 * when isis is exactly the string "false".
	 */
	void checkTerrorists(FullNameJSON fio, final String iin) {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = User.checkTerrorists(fio)
				.subscribe(new Observer<FullNameJSON>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(FullNameJSON model) {
						if (getView() != null) {
							if (model.getIsis().equals("false")) {
								getView().showLoading(false);
								verifyIIN(iin);
							} else {
								// Any other isis value, including "true", stops the flow with the
								// screening error message.
								getView()
										.showError(
												AppContext
														.getAppContext()
														.getResources()
														.getString(R.string.terror_error));
								getView().showLoading(false);
							}

						}
					}
				});
	}

	/**
	 * Asks the backend to verify the IIN; on success the view is asked to collect the SMS code,
	 * using the response detail as its prompt.
	 */
	public void verifyIIN(final String iin) {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.verifyIIN(iin).subscribe(
				new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							// HTTP 400 gets a retry prompt instead of a plain error; errors that
							// are not HTTP exceptions only hide the spinner.
							if (e instanceof HttpException) {
								if (((HttpException) e).code() == 400) {
									getView()
											.repeatIINVerify(
													AppContext
															.getAppContext()
															.getResources()
															.getString(
																	R.string.wallet_creation_card_error));
								} else {
									getView().showError(
											ErrorUtils.getMessage(e));
								}
							}

						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						getView();
						getView().showLoading(false);
						// A null payload only hides the spinner, while a payload with success
						// false shows its field errors.
						if (data != null) {
							if (data.getSuccess()) {
								// result or its detail may be missing; a NullPointerException here
								// becomes an error message instead of propagating.
								try {
									getView()
											.creationEnterCode(
													data.getResult().getDetail(),
													iin);
								} catch (NullPointerException e) {
									e.printStackTrace();
									getView().showError(ErrorUtils.getMessage(e));
								}

							} else {
								showError(data.getErrors());
							}
						}
					}
				});
	}

	/**
	 * Sends the SMS code entered during creation; a 400 response means the code was rejected.
	 */
	public void verifyCode(WalletVerifyData data) {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.sendVerifySMSCode(data).subscribe(
				new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
						// Reloads the contracts when the stream completes, whatever the success
						// flag was; when onNext has already reloaded, this second call cancels
						// that request and starts it again.
						getContracts(false);
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							if (e instanceof HttpException
									&& ((HttpException) e).code() == 400) {
								getView()
										.showError(
												AppContext
														.getAppContext()
														.getResources()
														.getString(
																R.string.wallet_creation_sms_error));
							} else {
								getView().showError(
										ErrorUtils.getMessage(e));
							}

						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								getContracts(false);

							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * Same request and branching as getWalletClient: a null or unconfirmed offer opens the
	 * creation menu, and a confirmed one loads the contracts.
	 */
	public void createWallet() {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager
				.getWalletClient()
				.subscribe(new Observer<Contract>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(Contract contract) {

						if (getView() != null) {
							getView().showLoading(false);

							if (contract.getWalletConfirmedOffer() == null
									|| !contract.getWalletConfirmedOffer()) {
								getView().showWalletCreationMenu();
							} else {
								getContracts(false);
							}

						}
					}
				});
	}

	/**
	 * isButtonPressed selects the refresh animation instead of the full loading indicator, and the
	 * same flag decides which one the error path turns off.
	 */
	public void getContracts(final Boolean isButtonPressed) {
		if (getView() != null) {
			if (isButtonPressed) {
				getView().refreshLoadingAnimation(true);
			} else {
				getView().showLoading(true);
			}
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.getContracts().subscribe(
				new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							if (isButtonPressed) {
								getView().refreshLoadingAnimation(false);
							} else {
								getView().showLoading(false);
							}
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							// Success hides the full indicator unconditionally and the refresh
							// animation only for button refreshes.
							getView().showLoading(false);
							if (isButtonPressed) {
								getView().refreshLoadingAnimation(false);
							}
							if (data.getSuccess()) {
								getView().setData(data.getResult());
								// Example: is_active true and is_closed false unlocks; is_active
								// true and is_closed true locks and marks closed; is_active false
								// and is_closed false only locks.
								if (data.getResult().getIs_active()
										&& !data.getResult().getIs_closed()) {
									getView().unlockWallet();
								} else {
									getView().lockWallet();
									if (data.getResult().getIs_closed()) {
										getView().setClosed();
									}
								}
							} else {
								showError(data.getErrors());
							}
						}
					}
				});
	}

	/**
	 * The first lambda runs when the request completes and reloads the contracts; the second
	 * ignores the throwable and shows the message ErrorUtils gives for a fixed code.
	 */
	public void confirmOffer() {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.confirmOffer().subscribe(() -> {
			if (getView() != null) {
				getView().showLoading(false);
				getContracts(false);
			}
		} , e -> {
			if (getView() != null) {
				getView().showLoading(false);
				getView().showError(ErrorUtils.getMessage(500));
			}
		});
	}

	/**
	 * Success locks the view at once, and completion reloads the contracts so the screen follows
	 * the server state.
	 */
	public void blockWallet() {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.blockWallet().subscribe(
				new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
						getContracts(false);
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								getView().lockWallet();

							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * Requests an SMS code; isUnlock is handed back unchanged to enterCode on success. Errors that
	 * are not HTTP exceptions only hide the spinner.
	 */
	public void sendSMS(final Boolean isUnlock) {
		LogDog.d("1.getContracts");
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager
				.sendSMS()
				.subscribe(new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							if (e instanceof HttpException) {
								if (((HttpException) e).code() == 400) {
									getView()
											.showError(
													AppContext
															.getAppContext()
															.getResources()
															.getString(
																	R.string.wallet_sms_error));
								} else {
									getView().showError(
											ErrorUtils.getMessage(e));
								}
							}

						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								getView().enterCode(isUnlock);

							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * The code dialog is dismissed before the request, so it is gone even if the code is rejected;
	 * a 400 response shows the wrong-code message and success reloads the contracts.
	 */
	public void unlockWallet(String code) {
		LogDog.d("1.getContracts");
		if (getView() != null) {
			getView().dismissDialog();
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager
				.unlockWallet(code)
				.subscribe(new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							if (e instanceof HttpException
									&& ((HttpException) e).code() == 400) {
								getView()
										.showError(
												AppContext
														.getAppContext()
														.getResources()
														.getString(
																R.string.wallet_wrong_sms));
							} else {
								getView().showError(
										ErrorUtils.getMessage(e));
							}

						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								getContracts(false);
							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * On success the view is locked and marked closed locally, without reloading the contracts.
	 */
	public void closeWallet() {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager.closeWallet().subscribe(
				new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								getView().lockWallet();
								getView().setClosed();
							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * Reopens a closed wallet with an SMS code, using the same dialog and 400 handling as
	 * unlockWallet.
	 */
	public void reopenWallet(String code) {
		LogDog.d("1.getContracts");
		if (getView() != null) {
			getView().dismissDialog();
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = WalletManager
				.reopenWallet(code)
				.subscribe(new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (getView() != null) {
							getView().showLoading(false);
							if (e instanceof HttpException
									&& ((HttpException) e).code() == 400) {
								getView()
										.showError(
												AppContext
														.getAppContext()
														.getResources()
														.getString(
																R.string.wallet_wrong_sms));
							} else {
								getView().showError(
										ErrorUtils.getMessage(e));
							}

						}
					}

					@Override
					public void onNext(WalletResponseData data) {
						if (getView() != null) {
							getView().showLoading(false);
							if (data.getSuccess()) {
								// setOpen runs right after the reload starts, so the view is
								// marked open before the new contract data arrives.
								getContracts(false);
								getView().setOpen();
							} else {
								if (data.getErrors() != null) {
									showError(data.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * Loads history for the date range through an enqueued Retrofit call, which neither the shared
	 * subscription nor onStop cancels; each callback returns early if the view is gone.
	 */
	public void getTransactions(final String startDate, final String endDate) {

		if (getView() != null) {
			getView().showLoading(true);
		}
		Call<WalletResponseData> call = WalletManager.getTransactions(
				startDate, endDate);
		call.enqueue(new Callback<WalletResponseData>() {

			@Override
			public void onResponse(Call<WalletResponseData> call,
					Response<WalletResponseData> response) {
				if (getView() == null) {
					return;
				}
				getView().showLoading(false);
				// A missing body shows the empty message, while a body with success false only
				// hides the spinner.
				if (response.body() != null) {
					if (response.body().getSuccess()) {
						if (response.body().getResult().getTransactions()
								.isEmpty()) {
							getView().showEmptyMessage();
						} else {
							getView().setHistoryView(
									response.body().getResult()
											.getTransactions());
						}
					}
				} else {
					getView().showEmptyMessage();
				}
			}

			@Override
			public void onFailure(Call<WalletResponseData> call, Throwable e) {
				LogDog.d("onFailure");
				LogDog.d("onFailure " + e.getMessage());
				if (getView() == null) {
					return;
				}
				getView().showLoading(false);
				// An HTTP 404 failure counts as an empty history rather than an error.
				if (e instanceof HttpException
						&& ((HttpException) e).code() == 404) {
					getView().showEmptyMessage();
				} else {
					getView().showError(ErrorUtils.getMessage(e));
				}
			}
		});
	}

	/**
	 * Checks that the receiver's wallet exists before replenishing; only a body equal to
	 * Boolean.TRUE continues, so false or a null body both show the not-exist error.
	 */
	public void checkContracts(final WalletReplenishmentData data) {
		LogDog.d("1.getContracts");
		if (getView() != null) {
			getView().showLoading(true);
		}
		Call<Boolean> call = WalletManager.checkContract(data.getReceiver());
		call.enqueue(new Callback<Boolean>() {

			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				LogDog.d("onResponse");
				if (getView() == null) {
					return;
				}
				getView().showLoading(false);
				LogDog.d("RESPONSE " + response.body());
				if (Boolean.TRUE.equals(response.body())) {
					replenishmentRequest(data);
				} else {
					getView().showError(
							AppContext.getAppContext().getResources()
									.getString(R.string.wallet_not_exist_error));
				}

			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable e) {
				LogDog.d("onFailure");
				LogDog.d("onFailure " + e.getMessage());
				if (getView() == null) {
					return;
				}
				getView().showLoading(false);
				getView().showError(ErrorUtils.getMessage(e));
			}
		});
	}

	public void replenishmentRequest(WalletReplenishmentData data) {
		if (getView() != null) {
			getView().showLoading(true);
		}
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		// The operation type is read before subscribing so the callback can branch on it; the
		// comparison with 3 unboxes it to int.
		final Integer type = data.getType();

		subscription = WalletManager
				.getOperations(data)
				.subscribe(new Observer<WalletResponseData>() {

					@Override
					public void onCompleted() {
						LogDog.d("4.onCompleted");
					}

					@Override
					public void onError(Throwable e) {
						LogDog.d("3.onError " + e);
						if (getView() != null) {
							getView().showLoading(false);
							getView().showError(ErrorUtils.getMessage(e));
						}
					}

					@Override
					public void onNext(WalletResponseData response) {
						LogDog.d("2.onNext");
						if (getView() != null) {
							getView().showLoading(false);
							if (response.getSuccess()) {
								// type 3 opens the payment form, other types complete immediately
								if (type == 3) {
									// A successful type 3 response without a form URL hides the
									// spinner and shows nothing else.
									if (response.getResult().getPayment()
											.getForm_url() != null) {
										getView().startPayment(
												response.getResult()
														.getPayment());
									}
								} else {
									getView().showSuccess();
								}
							} else {
								if (response.getErrors() != null) {
									showError(response.getErrors());
								}
							}
						}
					}
				});
	}

	/**
	 * Shows each non-null field of the error as a separate message, in the order amount, detail,
	 * receiver, sender, so up to four messages can appear. It calls getView() without a null check
	 * and relies on the view being attached, as its callers have just used it.
	 */
	public void showError(WalletError e) {
		if (e.getAmount() != null) {
			getView().showError(e.getAmount());
		}
		if (e.getDetail() != null) {
			getView().showError(e.getDetail());
		}
		if (e.getReceiver() != null) {
			getView().showError(e.getReceiver());
		}
		if (e.getSender() != null) {
			getView().showError(e.getSender());
		}
	}

	/**
	 * Cancels only the current Rx request; enqueued Retrofit calls keep running and rely on their
	 * own view checks.
	 */
	public void onStop() {
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

}
