/*
 * Report for years up to 2017 that passes all eleven constructor arguments in the same order to
 * the 2018 class and inherits its behaviour unchanged.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Aplicação de recursos próprios na saúde up to 2017: the same report as the 2018 class. */
public class RptRecursoProprioSaude extends RptRecursoProprioSaude_2018 {

    public RptRecursoProprioSaude(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica, int mes) {
        super(dlg, a, visualizar, mes1, mes2, mensal, data1, data2, publica, vlPublica, mes);
    }
}
