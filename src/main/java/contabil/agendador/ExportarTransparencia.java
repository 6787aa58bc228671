/*
 * Generates the transparency reports for one configured órgão and returns an HTML report. executar
 * writes the version header and calls salvarArquivos. That method sets the global exercise year
 * and órgão and finds the last cash date before today through getData. When a date is found, it
 * runs nine report classes in a fixed sequence, each appending to the same builder.
 */
package contabil.agendador;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.agendador.processos.contabil.ExportarTransp;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import relatorio.transparencia.RptTransparenciaEE;
import relatorio.transparencia.RptTransparenciaEO;
import relatorio.transparencia.RptTransparenciaLO;
import relatorio.transparencia.RptTransparenciaLR;
import relatorio.transparencia.RptTransparenciaPE;
import relatorio.transparencia.RptTransparenciaPO;
import relatorio.transparencia.RptTransparenciaPR;
import relatorio.transparencia.RptTransparenciaRE;
import relatorio.transparencia.RptTransparenciaRO;

public class ExportarTransparencia {
    private Acesso acesso;
    private ClassLoader classLoader;
    private ExportarTransp config;

    public ExportarTransparencia(Acesso acesso, ClassLoader classLoader, ExportarTransp config) {
        this.classLoader = classLoader;
        this.acesso = acesso;
        this.config = config;
    }

    public String executar() {
        StringBuilder retorno = new StringBuilder();
        retorno.append("<b>Contabilidade versão ").append(Global.versao.getVersao()).append("</b><br>");
        salvarArquivos(retorno);

        return retorno.toString();
    }

    private void salvarArquivos(StringBuilder retorno) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy");
        // Global.exercicio and Global.Orgao.id are set before any report is built, replacing
        // whatever values they held.
        Global.exercicio = Integer.parseInt(sd.format(new Date()));
        Global.Orgao.id = config.getOrgao();

        // The date is null when the query fails; then no report runs, and the failure text is
        // already in retorno.
        String data = getData(retorno);
        if (data != null) {
            RptTransparenciaRO rpt1 = new RptTransparenciaRO(acesso, retorno, config, data);
            rpt1.exibirRelatorio();

            RptTransparenciaEE rpt2 = new RptTransparenciaEE(acesso, retorno, config, data);
            rpt2.exibirRelatorio();

            RptTransparenciaEO rpt3 = new RptTransparenciaEO(acesso, retorno, config, data);
            rpt3.exibirRelatorio();

            RptTransparenciaLO rpt4 = new RptTransparenciaLO(acesso, retorno, config, data);
            rpt4.exibirRelatorio();

            RptTransparenciaLR rpt5 = new RptTransparenciaLR(acesso, retorno, config, data);
            rpt5.exibirRelatorio();

            RptTransparenciaPE rpt6 = new RptTransparenciaPE(acesso, retorno, config, data);
            rpt6.exibirRelatorio();

            RptTransparenciaPO rpt7 = new RptTransparenciaPO(acesso, retorno, config, data);
            rpt7.exibirRelatorio();

            RptTransparenciaPR rpt8 = new RptTransparenciaPR(acesso, retorno, config, data);
            rpt8.exibirRelatorio();

            RptTransparenciaRE rpt9 = new RptTransparenciaRE(acesso, retorno, config, data);
            rpt9.exibirRelatorio();
        }
    }

    private String getData(StringBuilder retorno) {
        try {
            SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
            // Takes the latest CONTABIL_CAIXA date strictly before today, formatted as dd/MM/yyyy.
            String sql
                    = "select max(data) as data\n"
                    + "from CONTABIL_CAIXA c\n"
                    + "where data < " + Util.parseSqlDate(new Date());
            java.sql.ResultSet rs = acesso.createStatement().executeQuery(sql);

            // max() returns one row even when no date matches; the value is then null, format
            // throws, and the catch reports it.
            if (rs.next()) {
                return sd.format(rs.getDate("data"));
            } else {
                return null;
            }
        } catch (Exception ex) {
            retorno.append("<br>Falha ao calcular última data <br>").append(ex.getMessage());
            return null;
        }
    }
}
