/*
 * Keeps this class name in use for exercícios before 2020 by passing every argument unchanged to
 * Anexo_XIII_ResultadoExtra_2020, so results follow that class.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import java.util.Map;

/** Resultado extraorçamentário do anexo XIII (balanço financeiro) para exercício anterior a 2020, pelas contas do modelo de 2020. */
public class Anexo_XIII_ResultadoExtra extends Anexo_XIII_ResultadoExtra_2020 {

    public Anexo_XIII_ResultadoExtra(Map map, int id_exercicio, String orgao, int mes, Acesso acesso, boolean useMap) {
        super(map, id_exercicio, orgao, mes, acesso, useMap);
    }
}
