package com.zenrabex.netfilm.api;

// Résultat d'une opération sur la base locale
public interface DatabaseCallback<T>
{
    void onSuccess(T result);
    void onError(Exception e);
}
