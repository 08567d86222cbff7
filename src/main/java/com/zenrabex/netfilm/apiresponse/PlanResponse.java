/*
 * Empty Gson body type, so every field in the JSON answer is ignored.
 */
package com.zenrabex.netfilm.apiresponse;

public class PlanResponse {
}
