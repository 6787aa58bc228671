package relatorio.siops;

import componente.Acesso;

import java.awt.Dialog;

/** SIOPS receitas da saúde up to 2017: the same report as the 2018 class. */
public class RptReceitaDiretaSaude extends RptReceitaDiretaSaude_2018 {

    public RptReceitaDiretaSaude(Dialog dlg, Acesso acesso, String orgao, Boolean visualizar, String where, String data1, String data2) {
        super(dlg, acesso, orgao, visualizar, where, data1, data2);
    }
}
