/*
 * Lists the processed restos a pagar at 31/12 of the current exercise, grouped by exercise and
 * resource. It runs the shared query through RptRestoPosicao1, then filters the parent's rows.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.util.ArrayList;
import java.util.List;

import relatorio.RptRestoPosicao1;

/**
 * Restos a pagar processados (liquidated and not paid) at the end of the exercise, by exercise
 * and resource: the empenhos of RptRestoPosicao1 with a processed balance.
 */
public class RptRestoProcessado extends RptRestoPosicao1 {

    public RptRestoProcessado(Acesso acesso, boolean visualizar) {
        super(null, acesso, visualizar, RptRestoInscrito.sql("PROCESSADOS", "") + RptRestoInscrito.ordem(true),
                "RESTOS A PAGAR PROCESSADOS POR RECURSO - POSIÇÃO EM 31/12/" + Global.exercicio,
                Util.parseSqlDate("31/12/" + Global.exercicio), true);
    }

    @Override
    public List getRelatorio() {
        List processados = new ArrayList();
        for (Object o : super.getRelatorio()) {
            // Keeps only rows whose getValor2 exceeds half a cent. Zero, negative and float
            // residues such as 0.004 are dropped, while 0.01 stays.
            if (((Tabela) o).getValor2() > 0.005) {
                processados.add(o);
            }
        }
        return processados;
    }
}
