/*
 * Reuses RptBalanceteSubRecurso with porRecurso false, so rows are grouped by the parent elemento,
 * not the aplicação, and no sum gets an aplicação filter.
 */
package relatorio.balancete;

import componente.Acesso;
import java.awt.Dialog;

/** Balancete da despesa por subelemento agrupado pelo elemento, com as colunas do balancete por subelemento. */
public class RptBalanceteSubElemento extends RptBalanceteSubRecurso {

    public RptBalanceteSubElemento(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
        super(dlg, a, visualizar, mes, exercicio, titulo, where, data1, data2, periodo, false);
    }
}
