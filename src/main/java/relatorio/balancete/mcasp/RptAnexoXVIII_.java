package relatorio.balancete.mcasp;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo XVIII (fluxos de caixa) dos exercícios anteriores a 2016, no modelo de 2018 e no exercício corrente. */
public class RptAnexoXVIII_ extends RptAnexoXVIII_2018 {

    /**
     * Passes all arguments straight to RptAnexoXVIII_2018 through its constructor without an
     * exercício, unlike RptAnexoXVIII_2017, which supplies one.
     */
    public RptAnexoXVIII_(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String orgao_condicao, boolean fluxoCaixa, String codigo) {
        super(dlg, acesso, visualizar, mes, orgao_condicao, fluxoCaixa, codigo);
    }
}
