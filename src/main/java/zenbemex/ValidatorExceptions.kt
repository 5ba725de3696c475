/*
 * Nests related exception types under one holder class; each carries only a message and extends
 * the common open base class.
 */
package zenbemex

class ValidatorExceptions {

    /**
     * Catching this type covers all six subclasses below.
     */
    open class ValidatorException(message:String):Exception(message)

    class EnvironmentInfoMutateException(message: String):ValidatorException(message)
    class TimeCrackException(message: String):ValidatorException(message)
    class ValidatorIOException(message: String):ValidatorException(message)
    class VerifySignatureException(message: String):ValidatorException(message)
    class CertifyInternetException(message: String):ValidatorException(message)
    class NotCertifyInternetException(message: String):ValidatorException(message)

}
