package app.account.verify;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;

import app.support.ActionDispatcher;

import account.network.NetworkProxy;
import account.network.RouteBuilder;

import app.ui.listeners.CountdownHelper;
import app.ui.listeners.DialogDismissListener;

import app.account.ui.ActionClickListener;
import app.account.ui.MultiPurposeHandler;
import app.account.ui.OptionClickListener;

import app.storage.PasswordEncoder;
import app.storage.PwdApi;

import app.handler.StringFormatter;

import crypto.AesDecryptor;

import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.DependencyException;
import com.google.firebase.components.Qualified;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.events.Publisher;
import com.syretro.nebula.R;
import com.transsion.ga.aethna;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.ModifyIdClickListener;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.FormatView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import mifi.dialog.InputWatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Multi-purpose holder: its untyped fields are reused by the password/account id dialogs,
 * the TPMS delegator set up in {@link #init(Context)}, the uploader factory and the
 * restricted component container.
 */
// The rest of AccountSecurityController: the transport runtime's Uploader factory and a Firebase
// component container, which R8 merged in (they use the fields as providers).
public final class AccountSecurityController implements Factory, ComponentContainer {
    public Object dialog;
    public Object accountIdInput;
    public Object passwordInput;
    public Object hostActivity;
    public Object errorView;
    public Object confirmButton;
    public Object lockTimer;

  /**
   * Factory role: every field must hold a Provider. Mapping to Uploader arguments: dialog→Context,
   * accountIdInput→registry, passwordInput→EventStore, hostActivity→WorkScheduler,
   * confirmButton→Executor, errorView→guard, lockTimer→Clock.
   */
  @Override
  public final Object get() {
    Provider provider = (Provider) this.dialog;
    Context context = (Context) provider.get();
    Provider provider2 = (Provider) this.accountIdInput;
    MetadataBackendRegistry metadataBackendRegistry = (MetadataBackendRegistry) provider2.get();
    Provider provider3 = (Provider) this.passwordInput;
    EventStore eventStore = (EventStore) provider3.get();
    Provider provider4 = (Provider) this.hostActivity;
    WorkScheduler workScheduler = (WorkScheduler) provider4.get();
    Provider provider5 = (Provider) this.confirmButton;
    Executor executor = (Executor) provider5.get();
    Provider provider6 = (Provider) this.errorView;
    SynchronizationGuard synchronizationGuard = (SynchronizationGuard) provider6.get();
    Provider provider7 = (Provider) this.lockTimer;
    Clock clock = (Clock) provider7.get();
    return new Uploader(
        context,
        metadataBackendRegistry,
        eventStore,
        workScheduler,
        executor,
        synchronizationGuard,
        clock);
  }

  /**
   * Wraps the class as an unqualified key, so the same declared-set check applies as for the
   * Qualified overload.
   */
  @Override
  public final com.google.firebase.inject.Provider getProvider(Class classOfT) {
    Qualified unqualified = Qualified.unqualified(classOfT);
    return getProvider(unqualified);
  }

  /**
   * Container role: each lookup checks its own declared set before delegating to the container in
   * lockTimer. setOf uses hostActivity, setOfProvider confirmButton, getProvider accountIdInput,
   * and both get methods dialog. An undeclared key throws DependencyException.
   */
  @Override
  public final Set setOf(Qualified qualified) {
    Set set = (Set) this.hostActivity;
    if (!set.contains(qualified)) {
      throw new DependencyException(
          "Attempting to request an undeclared dependency Set<" + qualified + ">.");
    }
    return ((ComponentContainer) this.lockTimer).setOf(qualified);
  }

  @Override
  public final com.google.firebase.inject.Provider setOfProvider(Qualified qualified) {
    Set set = (Set) this.confirmButton;
    if (set.contains(qualified)) {
      return ((ComponentContainer) this.lockTimer).setOfProvider(qualified);
    }
    throw new DependencyException(
        "Attempting to request an undeclared dependency Provider<Set<" + qualified + ">>.");
  }

  @Override
  public final com.google.firebase.inject.Provider getProvider(Qualified qualified) {
    Set set = (Set) this.accountIdInput;
    if (set.contains(qualified)) {
      return ((ComponentContainer) this.lockTimer).getProvider(qualified);
    }
    throw new DependencyException(
        "Attempting to request an undeclared dependency Provider<" + qualified + ">.");
  }

  @Override
  public final Object get(Class cls) {
    Set set = (Set) this.dialog;
    Qualified unqualified = Qualified.unqualified(cls);
    if (set.contains(unqualified)) {
      Object obj = ((ComponentContainer) this.lockTimer).get(cls);
      // Publisher lookups wrap the delegate's publisher in a RestrictedPublisher limited to the
      // allowed event set.
      if (cls.equals(Publisher.class)) {
        Publisher publisher = (Publisher) obj;
        return new RestrictedComponentContainer.RestrictedPublisher((Set) this.errorView, publisher);
      }
      return obj;
    }
    throw new DependencyException(
        StringFormatter.format("Attempting to request an undeclared dependency ", cls, "."));
  }

  @Override
  public final Object get(Qualified qualified) {
    Set set = (Set) this.dialog;
    if (set.contains(qualified)) {
      return ((ComponentContainer) this.lockTimer).get(qualified);
    }
    throw new DependencyException(
        "Attempting to request an undeclared dependency " + qualified + ".");
  }
}
