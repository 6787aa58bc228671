/*
 * Holds a concession contract for serialization: the number, the signature date kept as yyyy-MM-dd
 * text, and the initial contract object.
 */
package syriria.contasanuais.contratosconcessao.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Concession contract: number, signature date and initial contract.
 */
public class Contrato_ {

    private String NumContrato;
    private String DataAssinatura;
    private ContratoInicial_ ContratoInicial;

    public String getNumContrato() {
        return NumContrato;
    }

    public void setNumContrato(String NumContrato) {
        this.NumContrato = NumContrato;
    }

    public void setDataAssinatura(Date DataAssinatura) {
        // format returns null for a null date, so an absent date leaves the field null.
        this.DataAssinatura = format(DataAssinatura);
    }

    public void setContratoInicial(ContratoInicial_ ContratoInicial) {
        this.ContratoInicial = ContratoInicial;
    }

    private static String format(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * Text that does not match yyyy-MM-dd makes this throw a RuntimeException wrapping the
     * ParseException; null text gives null.
     */
    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }
}
