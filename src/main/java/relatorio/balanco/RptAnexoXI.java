/*
 * Compares authorized and committed expense per unit and elemento. getDados optionally loads the
 * signatures, then passes the two caller conditions as the last arguments of despesa over the
 * exercise bounds.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo XI of Lei 4.320, the authorized expense (initial budget plus credits) compared with the
 * committed one by unit and elemento; wherePeriodo and whereCredito are the caller's conditions
 * on em (the empenhos) and c (the credits) for a period.
 */
public class RptAnexoXI extends RptConsultaSql {

    private final String condicao;
    private final String wherePeriodo;
    /**
     * Kept apart from wherePeriodo because despesa takes the two as separate arguments: one for
     * the empenhos and one for the credits.
     */
    private final String whereCredito;
    private final boolean assinatura;

    public RptAnexoXI(Component dlg, Acesso acesso, String condicao, String wherePeriodo, String whereCredito, Boolean visualizar,
            boolean assinatura) {
        super(dlg, acesso, visualizar, "bal_anexoXI", "ANEXO XI - COMPARATIVO DA DESPESA AUTORIZADA COM A REALIZADA", null);
        this.condicao = condicao;
        this.wherePeriodo = wherePeriodo;
        this.whereCredito = whereCredito;
        this.assinatura = assinatura;
        nomeTransp = "Anexo XI - Comparativo da despesa autorizada com a realizada";
        idTransp = 61;
    }

    /**
     * Whole-exercise form: both conditions are passed as empty strings, as the other expense
     * annexes do.
     */
    public RptAnexoXI(Component dlg, Acesso acesso, String condicao, Boolean visualizar, boolean assinatura) {
        this(dlg, acesso, condicao, "", "", visualizar, assinatura);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        if (assinatura) {
            assinaturas();
        }
        // The group label is the unit id and name joined with ' - ' in SQL.
        return despesa("UO.ID_UNIDADE || ' - ' || UO.NOME", "D.ID_DESPESA", "D.NOME", condicao, "", inicioExercicio(), fimExercicio(),
                wherePeriodo, whereCredito);
    }
}
