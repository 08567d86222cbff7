/*
 * Wraps the asynchronous Retrofit calls of ApiService so that screens get each result through a
 * two-method callback instead of dealing with Call and Response objects. Every public method
 * follows the same path: it builds a Call from the shared service and enqueues it. The HTTP
 * outcome is then folded into either onSuccess with the decoded body or onError with a Throwable.
 * No state is kept between requests apart from the service, so methods can be called in any order
 * and at the same time.
 */
package com.zenrabex.netfilm.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zenrabex.netfilm.apiresponse.AmountResponse;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.apiresponse.GratuitResponse;
import com.zenrabex.netfilm.apiresponse.LikeResponse;
import com.zenrabex.netfilm.apiresponse.LogoutResponse;
import com.zenrabex.netfilm.apiresponse.NotificationResponse;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.apiresponse.TicketResponse;
import com.zenrabex.netfilm.apiresponse.UpdateResponse;
import com.zenrabex.netfilm.apiresponse.ViewResponse;
import com.zenrabex.netfilm.ui.models.Movie;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHelper
{
    /**
     * The only field; every request method builds its Call from this service, and nothing else is
     * stored, so separate requests never share data inside the helper.
     */
    private final ApiService apiService;

    public ApiHelper(ApiService apiService)
    {
        // Stored without a null check, so a null service only shows up as a NullPointerException
        // on the first request.
        this.apiService = apiService;
    }

    // Interface pour les réponses API
    public interface ApiCallback<T>
    {
        /**
         * Receives the decoded body of a reply with a 2xx status; it can be null when the reply
         * had no body, except in getFreeMovies, which sends a null body to onError instead.
         */
        void onSuccess(T response);
        /**
         * Receives either Retrofit's own failure (network error, timeout, cancellation, JSON
         * conversion error) or an exception built here when the status is outside 200-299; in that
         * case the status code and error body are not passed on.
         */
        void onError(Throwable t);
    }

    /// Méthode pour appeler l'API de Ajout d'un Like ///
    public void postLike(int idCompte, int idMovie, int rate, final ApiCallback<ClassicResponse> callback)
    {
        // Nothing is sent yet: the Call only describes the form POST of the three values until it
        // is enqueued.
        Call<ClassicResponse> call = apiService.addLike(idCompte, idMovie, rate);
        // enqueue returns at once and runs the request on another thread, so the result only ever
        // reaches the caller through the callback, never as a return value.
        call.enqueue(new Callback<ClassicResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<ClassicResponse> call, @NonNull Response<ClassicResponse> response)
            {
                // isSuccessful is true for status codes 200 to 299: a 201 passes the body through,
                // while a 404 or a 500 becomes onError with a generic message, and the server's
                // error body is dropped.
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<ClassicResponse> call, @NonNull Throwable t)
            {
                // Failures before any HTTP status is known land here and are forwarded to the
                // caller unchanged.
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API de Ajout d'une Vue ///
    public void postView(int idCompte, int idMovie, int duree, String date, final ApiCallback<ClassicResponse> callback)
    {
        // duree and date go out as given; the date string is neither parsed nor formatted here, so
        // the caller decides its format.
        Call<ClassicResponse> call = apiService.addView(idCompte, idMovie, duree, date);
        call.enqueue(new Callback<ClassicResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<ClassicResponse> call, @NonNull Response<ClassicResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<ClassicResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'obtention du mot de passe oublié ///
    public void postForgottenPassword(String username, String email, final ApiCallback<ClassicResponse> callback)
    {
        // Both username and email go in one POST. A 2xx reply counts as success even if the
        // ClassicResponse reports a refusal, so the caller must read the body.
        Call<ClassicResponse> call = apiService.getPassword(username, email);
        call.enqueue(new Callback<ClassicResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<ClassicResponse> call, @NonNull Response<ClassicResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<ClassicResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'obtention des données Likes ///
    public void getLikesData(final ApiCallback<List<LikeResponse>> callback)
    {
        // Fetches the whole list with no filter; an empty JSON array gives an empty list, while a
        // 2xx reply with no body gives null.
        Call<List<LikeResponse>> call = apiService.getLikesData();
        call.enqueue(new Callback<List<LikeResponse>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<LikeResponse>> call, @NonNull Response<List<LikeResponse>> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<List<LikeResponse>> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'Obtention de la liste des films offerts ///
    public void getFreeMovies(final ApiCallback<GratuitResponse> callback)
    {
        // Same enqueue pattern as the other methods, but with a stricter success test, shown
        // below.
        Call<GratuitResponse> call = apiService.getFreeMovies();
        call.enqueue(new Callback<GratuitResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<GratuitResponse> call, @NonNull Response<GratuitResponse> response)
            {
                // The only method that also requires a non-null body, so onSuccess here never
                // receives null; an empty 2xx reply is reported through onError.
                if (response.isSuccessful() && response.body() != null)
                    callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<GratuitResponse> call, @NonNull Throwable throwable)
            {
                callback.onError(throwable);
            }
        });
    }

    /// Méthode pour appeler l'API d'Obtention de tous les films ///
    public void getAllMovies(final ApiCallback<List<Movie>> callback)
    {
        // Same list shape as getRentedMoviesByUser, so one adapter over List<Movie> can display
        // either result.
        Call<List<Movie>> call = apiService.getAllMovies();
        call.enqueue(new Callback<List<Movie>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<Movie>> call, @NonNull Response<List<Movie>> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<List<Movie>> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API de Déconnexion ///
    public void setDisconnection(int id, final ApiCallback<LogoutResponse> callback)
    {
        // Only the server call is made here; any local step that must follow a logout is up to the
        // caller in onSuccess.
        Call<LogoutResponse> call = apiService.logoutUser(id);
        call.enqueue(new Callback<LogoutResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<LogoutResponse> call, @NonNull Response<LogoutResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<LogoutResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'Obtention des données Vue ///
    public void getViewsData(final ApiCallback<List<ViewResponse>> callback)
    {
        Call<List<ViewResponse>> call = apiService.getViewsData();
        call.enqueue(new Callback<List<ViewResponse>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<ViewResponse>> call, @NonNull Response<List<ViewResponse>> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<List<ViewResponse>> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'Obtention des données d'abonnement paiement d'un utilisateur ///
    public void getSubscriptionPlanDatas(int idCompte, final ApiCallback<List<SubscriptionPlanDatas>> callback)
    {
        // idCompte goes into the query string, e.g. 42 becomes
        // getSubscriptionsWithPaymentsByUser?id_compte=42.
        Call<List<SubscriptionPlanDatas>> call = apiService.getSubscriptionPlanDatas(idCompte);
        call.enqueue(new Callback<List<SubscriptionPlanDatas>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<SubscriptionPlanDatas>> call, @NonNull Response<List<SubscriptionPlanDatas>> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<List<SubscriptionPlanDatas>> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API de l'obtention des données Film louer par un utilisateur ///
    public void getRentedMoviesByUser(int idCompte, final ApiCallback<List<Movie>> callback)
    {
        // The account id is sent as query parameter id, e.g. 7 becomes getRentedMoviesByUser?id=7.
        Call<List<Movie>> call = apiService.getRentedMoviesByUser(idCompte);
        call.enqueue(new Callback<List<Movie>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<Movie>> call, @NonNull Response<List<Movie>> response)
            {
                if (response.isSuccessful())
                {
                    callback.onSuccess(response.body());
                    // Runs after onSuccess has returned, so the log line appears after whatever
                    // the callback already did.
                    Log.i("APIHELPER ", response.body().toString());
                }
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<List<Movie>> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API Ajout d'un nouveau Ticket pour un utilisateur ///
    public void postNewTicket(int idCompte, int idEvent, double montant, String modePaiement, String reference, final ApiCallback<ClassicResponse> callback)
    {
        // Retrofit turns the double into text with Java's string form, so an amount of 2500
        // reaches the server as 2500.0.
        Call<ClassicResponse> call = apiService.newTicket(idCompte, idEvent, montant, modePaiement, reference);
        call.enqueue(new Callback<ClassicResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<ClassicResponse> call, @NonNull Response<ClassicResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<ClassicResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'obtention de toutes les notifications ///
    public void getAllNotifications(final ApiCallback<NotificationResponse> callback)
    {
        // Takes no argument: the same full notification set is requested every time, and any
        // filtering is left to the caller.
        Call<NotificationResponse> call = apiService.getAllNotification();
        call.enqueue(new Callback<NotificationResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<NotificationResponse> call, @NonNull Response<NotificationResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<NotificationResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour appeler l'API d'obtention de tous les évènements ///
    public void getAllEvents(final ApiCallback<EventResponse> callback)
    {
        // Like getAllNotifications, this takes no argument and asks for every event in one
        // request.
        Call<EventResponse> call = apiService.getAllEvenement();
        call.enqueue(new Callback<EventResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<EventResponse> call, @NonNull Response<EventResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<EventResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour l'appel a l'API d'obtention de tous les ticket d'un utilisateur ///
    public void getTicketsByCompte(int idCompte, final ApiCallback<TicketResponse> callback)
    {
        // The account id goes into the query string as id_compte, e.g. 5 becomes
        // getTicketByCompte?id_compte=5.
        Call<TicketResponse> call = apiService.getTicketByCompte(idCompte);
        call.enqueue(new Callback<TicketResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<TicketResponse> call, @NonNull Response<TicketResponse> response)
            {
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Exception("Erreur de traitement de la réponse"));
            }
            @Override
            public void onFailure(@NonNull Call<TicketResponse> call, @NonNull Throwable t)
            {
                callback.onError(t);
            }
        });
    }

    /// Méthode pour l'appel a l'API de la mise a jour du nombre de location restant d'un utilisateur ///
    public void updateRentRest(int idCompte, final ApiCallback<UpdateResponse> callback)
    {
        // Sent as a form-encoded PUT; only the account id goes out, so the new remaining count
        // comes back in UpdateResponse.
        Call<UpdateResponse> call = apiService.updateRentRest(idCompte);
        call.enqueue(new Callback<UpdateResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<UpdateResponse> call, @NonNull Response<UpdateResponse> response)
            {
                // On a non-2xx status this raises a plain Throwable, not an Exception, so a caller
                // that checks for Exception will not match it here.
                if (response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Throwable("Erreur de mise à jour"));
            }
            @Override
            public void onFailure(@NonNull Call<UpdateResponse> call, @NonNull Throwable throwable)
            {
                callback.onError(throwable);
            }
        });
    }

    /// Méthode pour obtenir les montants ///
    public void getAmounts(final ApiCallback<AmountResponse> callback)
    {
        Call<AmountResponse> call = apiService.getAmounts();
        call.enqueue(new Callback<AmountResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<AmountResponse> call, @NonNull Response<AmountResponse> response)
            {
                // A non-2xx status gives a Throwable with no message, so getMessage() returns null
                // and the caller cannot show a text from it.
                if(response.isSuccessful()) callback.onSuccess(response.body());
                else callback.onError(new Throwable());
            }
            @Override
            public void onFailure(@NonNull Call<AmountResponse> call, @NonNull Throwable throwable)
            {
                callback.onError(throwable);
            }
        });
    }
}
