/*
 * Exception carrying an ErrorCode, whose message is an English description picked by a switch over
 * the codes.
 */
package jp.valdelix.sdk.recommend.core;

public class RecommendException extends Exception
{
	/**
	 * Replaced by the constructor's argument, so the initial value only holds until construction
	 * finishes.
	 */
	private ErrorCode error = ErrorCode.VALDELIX_UNEXPECTED_ERROR;
	
	/**
	 * コンストラクタ
	 * @param error エラーコード
	 */
	public RecommendException(ErrorCode error)
	{
		// The message comes from a static helper because super must run before any instance field
		// can be set.
		super(describe(error));
		this.error = error;
	}
	
	/**
	 * Codes without a case keep the default text, and a null code makes the switch throw
	 * NullPointerException before any message exists.
	 */
	private static String describe(ErrorCode errorCode)
	{
		String description = "Unexpexted error.";
		switch (errorCode)
		{
			case VALDELIX_UNEXPECTED_ERROR :
				description = "Unexpexted error.";
				break;
				
			case VALDELIX_PARAMETER_ERROR :
				description = "Parameter error.";
				break;
				
			case VALDELIX_AUTH_LOGIN_ERROR :
				description = "Failed to log in.";
				break;
				
			case VALDELIX_RESPONSE_EMPTY_ERROR :
				description = "Response empty.";
				break;
				
			case VALDELIX_LOGIN_TOKEN_GET_FAILED :
				description = "Failed to get login token.";
				break;
				
			case VALDELIX_LOGIN_TOKEN_REQUEST_ERROR :
				description = "Login token request unexpected error.";
				break;
				
			case VALDELIX_CONTENTS_SERVER_ERROR :
				description = "Contents server error occurred.";
				break;
				
			case VALDELIX_INVALID_CONTENTS_SERVER_STATUS :
				description = "Contents server status is invalid.";
				break;
				
			case VALDELIX_APPLICATION_INSTALL_ERROR :
				description = "Contents server status is invalid.";
				break;
				
			case VALDELIX_APPLICATION_NOT_FOUND :
				description = "Application not found.";
				break;
			case VALDELIX_NEED_TO_INITIALIZE :
				description = "Need to initialize.";
				break;
		}
		return description;
	}
}
