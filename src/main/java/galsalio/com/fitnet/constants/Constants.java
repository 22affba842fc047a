package galsalio.com.fitnet.constants;

/**
 * Shared by the models and adapters; it holds no members yet.
 */
public interface Constants {
}
