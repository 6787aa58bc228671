/*
 * Builds the report of restos a pagar per órgão and resource for a chosen bimestre and then shows
 * it on screen, prints it, or stores it for the transparency portal. getRelatorio drives the data
 * side. It lists every distinct órgão and resource pair of the expense records, sums the journal
 * (CONTABIL_DIARIO) entries for each pair in several account groups, and keeps one Tabela row per
 * pair that has a non-zero value. exibirRelatorio then adds the header, period and signature
 * parameters read from CONTABIL_ORGAO and EXERCICIO, and fills a compiled Jasper template with
 * those rows. The constructor opens the progress dialog, the setters must run before
 * exibirRelatorio, and exibirRelatorio disposes of the dialog at the end.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptREO_AnexoVI_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true the filled report opens in a viewer window; when false it goes straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Last month of the period. Every journal query sums months up to this one, and the value 12
     * also turns on the closing-month (MES 13) columns.
     */
    private int bim1, bim2;
    private String bimestre;
    private int exercicio;
    /**
     * Text placed as-is inside an SQL IN (...) list of órgão ids, so it must already be a
     * comma-separated list of quoted ids.
     */
    private String where;
    /**
     * Selects the publication template and adds the publication cost line. It is only read by
     * exibirRelatorio, so setPublica must run before it.
     */
    private boolean publica;
    private String vlPublicacao;
    private double total_nao_processado = 0.00;
    private double total_processado = 0.00;
    /**
     * When true the filled report is also passed to Funcao.inserirRelatorioTransp before it is
     * shown or printed.
     */
    private boolean enviarTransp;
    /**
     * Only used when enviarTransp is set. Its digits are pulled out with Util.extrairInteiro and
     * sent as the reference number.
     */
    private String referencia = "";

    /**
     * Stores the period and filter values and opens the progress dialog at once. The dialog stays
     * open until exibirRelatorio disposes of it.
     */
    public RptREO_AnexoVI_2018(Acesso acesso, Boolean visualizar, int bim1, int bim2, String bimestre, String condicao, int exercicio, Dialog dlg, String referencia) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.exercicio = exercicio;
        this.referencia = referencia;

        // The maximum starts at 0 and is reset by getRelatorio once the number of expense records
        // is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in order: it collects the rows first, then the header and signature
     * parameters, then fills, optionally sends, and shows or prints the result. It is synchronized
     * so two calls on the same instance cannot share the progress dialog at the same time.
     */
    public synchronized void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, orgao = null;
        String nome_bim = "";

        /*------------------------AQUI INICIA OS DADOS DOS DATASOURCES-------------------------*/
        List lista = getRelatorio();
        // The rows are gathered before any header query, so the progress bar reflects the slow
        // per-resource summing while the dialog says the report is being prepared.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(
                lista);
        /*----------ACABA OS DADOS DOS DATASOURCES---------------*/

        /*-----------------INICIA OS PARAMETROS---------------------*/
        //pegar a cidade
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);

        //executar o sql      
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Any failure here, including an órgão id with no matching row, is only logged. The report
        // still fills, with null municipality, state and órgão name.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // The coat of arms is read as raw image bytes. The logo parameter is added only when
            // the column is not null, so the template must handle a missing logo.
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        /*DADOS PARA O LOGOTIPO DA IMAGEM*/
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = contabil.Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(this.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Labels must match these texts exactly, including the ordinal sign. For example, "3º
        // BIMESTRE" in exercise E gives the title "PERÍODO: JANEIRO A JUNHO E/BIMESTRE MAIO-JUNHO"
        // and the periodo parameter "3º BIMESTRE/ E".
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + this.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            parametros.put("periodo", "1º BIMESTRE/ " + this.exercicio);

        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + this.exercicio + "/BIMESTRE MARÇO-ABRIL";
            parametros.put("periodo", "2º BIMESTRE/ " + this.exercicio);

        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + this.exercicio + "/BIMESTRE MAIO-JUNHO";
            parametros.put("periodo", "3º BIMESTRE/ " + this.exercicio);

        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + this.exercicio + "/BIMESTRE JULHO-AGOSTO";
            parametros.put("periodo", "4º BIMESTRE/ " + this.exercicio);
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + this.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            parametros.put("periodo", "5º BIMESTRE/ " + this.exercicio);
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + this.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            parametros.put("periodo", "6º BIMESTRE/ " + this.exercicio);
        } else {
            // Any other label is copied into the title unchanged, and no periodo parameter is set
            // for it.
            nome_bim = "PERÍODO: " + bimestre + "/" + this.exercicio;
        }

        parametros.put("titulo", nome_bim);


        //PEGAR DADOS SOBRE ASSINTURA*********
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + this.exercicio;

        // Reads the first row of the exercise record for the four name and role pairs printed in
        // the signature block.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        /*-----------------------------------------------------*/

        JasperPrint impressao = null;
        try {

            // The general template is the default. A publication run for any bimestre other than
            // the sixth switches to the second publication template.
            InputStream input = getClass().getResourceAsStream("/rpt/anexoVI_publica2.jasper");
            if (publica) {
                // The cost line joins the órgão name, the value given through setVlPublicacao and
                // the exercise's PUBLICA_REO text from getDescricaoCusto.
                parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
                if (!bimestre.equals("6º BIMESTRE")) {
                    input = getClass().getResourceAsStream("/rpt/anexoVI_publica2_2.jasper");
                }
            }

            // Fills the template with the parameters and the Tabela rows. The template reads each
            // row through its bean getters.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (enviarTransp) {
                // Sends the filled print with the current exercise, the number taken from
                // referencia, the current órgão id, the fixed report code 18 and the user's login.
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, 18, Global.Usuario.login);
            }
            if (ver_tela) {
                // The false argument stops the viewer from closing the application when its window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not sit over the print
                // job. The false argument prints with no print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, sending or showing the report ends here with one
            // generic message, and the cause is written to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether or not filling succeeded, so the dialog opened by the constructor is always
        // released here.
        progress.dispose();
    }

    /**
     * Returns the PUBLICA_REO text of the current exercise. That text is appended to the
     * publication cost line.
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + this.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        return qry.getString("DESCRICAO");
    }

    /**
     * Produces one Tabela per distinct órgão and resource pair and leaves out pairs whose nine
     * amounts all format as zero. Each pair costs about a dozen queries: two for each
     * credit-minus-debit sum, one for each one-sided sum, and up to three for the resource name.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        // This count only sets the progress maximum. It counts expense records rather than the
        // distinct pairs walked below, so the bar may not reach its end.
        String cmd = "SELECT count(1)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_ORGAO O on FH.ID_ORGAO = O.ID_ORGAO\n"
                + "where o.ID_ORGAO IN (" + where + ") "
                + "and substring(fh.ID_APLICACAO from 1 for 1) <> '9'";

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        qry.next();
        // Reads the single count value and uses it as the progress maximum.
        progress.setMaxProgress(qry.getInt(1));

        // Builds a nine-character resource key. It takes the first two characters of ID_RECURSO,
        // adds characters 3 to 7 of ID_APLICACAO, keeps the first five and appends '0000'. For
        // example, recurso "01000" and aplicação "011100000" give "01" + "11000", then "01110",
        // then "011100000". Ordering by type, órgão id and tribunal id keeps each entity's rows
        // together.
        cmd = "SELECT DISTINCT O.ID_ORGAO, O.TIPO_ORGAO, O.NOME, O.ID_TRIBUNAL, substring(substring(fh.id_recurso from 1 for 2) || substring(fh.ID_APLICACAO FROM 3 FOR 5) from 1 for 5)||'0000'\n"
                + " as ID_RECURSO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_ORGAO O on FH.ID_ORGAO = O.ID_ORGAO\n"
                + "where o.ID_ORGAO IN (" + where + ") and substring(fh.ID_RECURSO from 1 for 1) <> '9'\n"
                + "ORDER BY 2, 1, 4";

        qry = acesso.newQuery(cmd);

        // Counts rows read so far and feeds the progress bar. It counts every pair, including
        // those the zero filter drops.
        int i = 0;
        while (qry.next()) {

            Tabela tab = new Tabela();

            // Entidade
            tab.setEntidade(getTipo(qry.getString("TIPO_ORGAO")));

            // Orgão
            tab.setOrgao("Órgão: 00" + qry.getString("ID_TRIBUNAL") + "- " + qry.getString("NOME"));

            // Recurso
            String nomeRecurso = getNomeRecurso(qry.getString("ID_RECURSO"));
            // When the coded lookup knows neither part of the key, the name comes from
            // CONTABIL_RECURSO instead.
            if (nomeRecurso.trim().equals("")) {
                nomeRecurso = getNomeCodAplicacao(qry.getString("ID_RECURSO"));
            }
            // The label shows the first five key characters before the name. For example,
            // "011100000" is shown as "01110 TESOURO GERAL".
            tab.setRecurso(qry.getString("ID_RECURSO").substring(0, 5) + " " + nomeRecurso);

            //Conta 1 DETERMINADO
            tab.setVlanterior1(somaInscricaoLiquidacao("'896210100'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            //Conta 2 RESTOS A PAGAR NÃO-DETERMINADO
            tab.setVlanterior2(somaInscricaoLiquidacao("'896220100', '896220200', '896220500'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            // The liquidated amount uses one account for later exercises and adds a second account
            // for earlier ones.
            if (exercicio >= 2021) {
                //Conta IMPORTÂNCIA LIQUIDADA
                tab.setVlliquidado(somaLiquidacao("'896220200'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            } else {
                //Conta IMPORTÂNCIA LIQUIDADA
                tab.setVlliquidado(somaLiquidacao("'896220200','896220300'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));
            }

            // Ajuste fixo de 2018 nos restos a pagar pagos do recurso 01110 de um órgão específico
            double auxSantaLucia = 0.00;
            // Adds a fixed adjustment to restos a pagar pagos for one specific case: a
            // closing-month period, the hard-coded exercise and órgão id, resource prefix "01110",
            // and a name match on the current órgão. Subtracting the negative auxSantaLucia adds
            // 676.85. For example, a journal sum of 1,000.00 becomes 1,676.85.
            if ((this.bim2 == 12) && (exercicio == 2018) && (Global.Orgao.id.equals("020000")) && (qry.getString("ID_RECURSO").substring(0, 5).equals("01110")) && (Global.Orgao.nome.contains("ENTIDADE EXEMPLO NORTE"))) {
                auxSantaLucia = -676.85;
            }
            //Conta 1 RESTOS A PAGAR PAGOS DETERMINADO
            tab.setVlpagamento1(somaPlanoConta("'896210200'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")) - auxSantaLucia);
            // Reset so that no later column picks up the adjustment.
            auxSantaLucia = 0.00;

            //Conta 2 RESTOS A PAGAR PAGOS NÃO-DETERMINADO
            tab.setVlpagamento2(somaPlanoConta("'896220300'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            //Conta 1 RESTOS A PAGAR CANCELADOS DET
            tab.setVlcancelado1(somaPlanoConta("'896210300'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            //Conta 2 RESTOS A PAGAR CANCELADOS NÃO-DET
            tab.setVlcancelado2(somaPlanoConta("'896220400'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            //total da linha da consulta
            double total = tab.getVlanterior1() + tab.getVlanterior2() + tab.getVlcancelado1() + tab.getVlcancelado2() + tab.getVlpagamento1() + tab.getVlpagamento2() + tab.getVlliquidado();

            // Closing-month columns are filled only when the period ends in December. For any
            // other period they stay at the default 0.0, and the zero filter ignores them.
            if (this.bim2 == 12) {

                // Ajuste fixo de 2018 nos restos a pagar pagos do recurso 01110 de um órgão específico
                auxSantaLucia = 0.00;
                if ((exercicio == 2018) && (Global.Orgao.id.equals("020000")) && (qry.getString("ID_RECURSO").substring(0, 5).equals("01110")) && (Global.Orgao.nome.contains("ENTIDADE EXEMPLO NORTE"))) {
                    auxSantaLucia = -676.85;
                    // Stores the same adjustment on the row so the template can show it. This
                    // field is not part of the zero check below.
                    tab.setVlAcertoStLucia(auxSantaLucia);
                }

                //Conta 1 RESTOS A PAGAR PROCESSADOS DET
                tab.setVlprocessado1(somaPlanoContaMes13("'532700000'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));
                //Conta 2 RESTOS A PAGAR NÃO-PROCESSADOS NÃO-DET
                tab.setVlprocessado2(somaPlanoContaMes13("'531700000'", qry.getString("ID_RECURSO"), qry.getString("ID_ORGAO")));

            }

            double tot = this.total_processado + this.total_nao_processado;

            // Verificar para não imprimir linhas com zeros
            if (!Util.parseSqlToBrFloat(tab.getVlanterior1()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlanterior2()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlliquidado()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlpagamento1()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlpagamento2()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlcancelado1()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlcancelado2()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlprocessado1()).equals("0,00")
                    || !Util.parseSqlToBrFloat(tab.getVlprocessado2()).equals("0,00")) {

                // Reached when at least one of the nine amounts does not format as "0,00" under
                // Util.parseSqlToBrFloat. Rows where every amount formats as zero are left out of
                // the report.
                lista.add(tab);
            }
            // The progress bar is updated before the increment, so the first row reports 0.
            progress.setProgress(i);
            i++;
        }

        return lista;
    }

    /**
     * Looks up the trimmed resource name in CONTABIL_RECURSO for the full nine-character key. It
     * returns an empty string when no row matches.
     */
    private String getNomeCodAplicacao(String idRecurso) {
        String nomeRecurso = "";

        String sql = "SELECT TRIM(cr.NOME) \n"
                + "FROM CONTABIL_RECURSO cr \n"
                + "WHERE cr.ID_RECURSO = '" + idRecurso + "'";

        Vector v = acesso.getVector(sql);
        if (!v.isEmpty()) {
            nomeRecurso = Util.extrairStr(((Object[]) v.get(0))[0]);
        }

        return nomeRecurso;
    }

    /**
     * Sums the credit side of the given accounts, counting only opening entries: type ABE, or type
     * VAR on the fixed day the query builds from exercicio. Only months up to bim2 count. The
     * resource match compares characters 2 to 5 of the journal's ID_APLICACAO with characters 2 to
     * 5 of the key, so "011100000" matches on "1110".
     */
    private double somaInscricaoLiquidacao(String conta, String recurso, String orgao) {

        String sql
                = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where (d.TIPO in ('ABE') or (d.tipo in ('VAR') and d.data = '" + this.exercicio + "-01-02')) \n"
                + "and d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES <= " + bim2 + "\n"
                + "and pc.ID_PLANO in (" + conta + ")"
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        // The SUM query always returns one row, so v.get(0) exists. A null sum, when no entries
        // match, is handed to Util.extrairDouble.
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Returns the credited total minus the debited total of the given accounts for months up to
     * bim2, with no restriction on entry type. For example, credits of 1,000.00 and debits of
     * 250.00 give 750.00.
     */
    private double somaLiquidacao(String conta, String recurso, String orgao) {
        double vlCredito = 0.00;

        //VALORES DE CREDITO
        String sql
                = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES <= " + bim2 + "\n"
                + "and pc.ID_PLANO in (" + conta + ")"
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        // First query: the account is on the credit side (pc). The second query below uses the
        // debit side (pd) with the same filters.
        Vector v = acesso.getVector(sql);
        vlCredito = Util.extrairDouble(((Object[]) v.get(0))[0]);

        double vlDebito = 0.00;

        //VALORES DE DEBITO
        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES <= " + bim2 + "\n"
                + "and pd.ID_PLANO in (" + conta + ")"
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        v = acesso.getVector(sql);
        vlDebito = Util.extrairDouble(((Object[]) v.get(0))[0]);

        // A result can be negative when debits exceed credits for the pair.
        return vlCredito - vlDebito;
    }

    /**
     * Computes the same credit-minus-debit net as somaLiquidacao, with identical filters. It is
     * kept as its own method for the paid and cancelled columns.
     */
    private double somaPlanoConta(String conta, String recurso, String orgao) {

        String sql
                = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES <= " + bim2 + "\n"
                + "and pc.ID_PLANO in (" + conta + ")"
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        Vector v = acesso.getVector(sql);
        double total_credito = Util.extrairDouble(((Object[]) v.get(0))[0]);

        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES <= " + bim2 + "\n"
                + "and pd.ID_PLANO in (" + conta + ")"
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        v = acesso.getVector(sql);
        double total_debito = Util.extrairDouble(((Object[]) v.get(0))[0]);

        // The net is the credited sum minus the debited sum over months 1 to bim2.
        return total_credito - total_debito;
    }

    /**
     * Sums only debit-side entries of the given accounts in month 13. Month 13 lies outside every
     * bim2 range, so these amounts appear nowhere else in the row.
     */
    private double somaPlanoContaMes13(String conta, String recurso, String orgao) {

        String sql
                = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + this.exercicio + "\n"
                + "and d.MES = 13\n"
                + "and pd.ID_PLANO in (" + conta + ")" //debito
                + "\nand substring(d.ID_APLICACAO from 2 for 4) = " + Util.quotarStr(recurso.substring(1, 5))
                + "\nand d.ID_ORGAO = " + Util.quotarStr(orgao);

        // The single SUM row is read in the same way as in the other summing methods.
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Maps TIPO_ORGAO to the entity heading: "C" is the legislative branch, "P" the executive, and
     * every other code falls into the shared third group. A null code throws at equals.
     */
    public String getTipo(String id) {
        if (id.equals("C")) {
            return "PODER LEGISLATIVO";
        } else if (id.equals("P")) {
            return "PODER EXECUTIVO";
        } else {
            return "ORGÃOS/ENTIDADES";
        }
    }

    /**
     * Builds a name from the key's second character (source group) and its third to fifth
     * characters (subgroup). The key must have at least five characters or substring throws.
     */
    public String getNomeRecurso(String id) {
        String out = "";

        // An unknown source digit leaves out empty. The subgroup text then starts with a space,
        // and trim in getRelatorio still sees it as a found name.
        if (id.substring(1, 2).equals("1")) {
            out = "TESOURO";
        } else if (id.substring(1, 2).equals("2")) {
            out = "TRANSF.ESTADUAL";
        } else if (id.substring(1, 2).equals("3")) {
            out = "RECURSO PRÓPRIO FUNDOS";
        } else if (id.substring(1, 2).equals("4")) {
            out = "ADMINISTRAÇÃO INDIRETA";
        } else if (id.substring(1, 2).equals("5")) {
            out = "TRANSF.FEDERAL";
        }

        // An unknown subgroup appends nothing. When both parts are unknown the result is empty and
        // the caller falls back to getNomeCodAplicacao.
        if (id.substring(2, 5).equals("100")) {
            out += " GERAL Conv/Entid./Fundos";
        } else if (id.substring(2, 5).equals("110")) {
            out += " GERAL";
        } else if (id.substring(2, 5).equals("111") || id.substring(2, 5).equals("121") || id.substring(2, 5).equals("131")) {
            out += " REMUNERAÇÃO APLIC.FINANCEIRAS";
        } else if (id.substring(2, 5).equals("120")) {
            out += " ALIENAÇÃO DE BENS";
        } else if (id.substring(2, 5).equals("112")) {
            out += " TRANSF.FEDERAL";
        } else if (id.substring(2, 5).equals("130")) {
            out += " CIDE Conv/Entid./Fundos";
        } else if (id.substring(2, 5).equals("130")) {
            out += " CIDE Conv/Entid./Fundos";
        } else if (id.substring(2, 5).equals("200")) {
            out += " EDUCAÇÃO";
        } else if (id.substring(2, 5).equals("210")) {
            out += " EDUCAÇÃO INFATIL";
        } else if (id.substring(2, 5).equals("211")) {
            out += " EDUCAÇÃO ";
        } else if (id.substring(2, 5).equals("220")) {
            out += " EDUCAÇÃO FUNDAMENTAL";
        } else if (id.substring(2, 5).equals("230")) {
            out += " ENSINO MÉDIO";
        } else if (id.substring(2, 5).equals("240")) {
            out += " EDUCAÇÃO ESPECIAL";
        } else if (id.substring(2, 5).equals("250")) {
            out += " EDUCAÇÃO-FUNDEF";
        } else if (id.substring(2, 5).equals("251")) {
            out += " EDUCAÇÃO-FUNDEF MAGISTÉRIO";
        } else if (id.substring(2, 5).equals("252")) {
            out += " EDUCAÇÃO-FUNDEF OUTROS";
        } else if (id.substring(2, 5).equals("260")) {
            out += " EDUCAÇÃO-FUNDEB";
        } else if (id.substring(2, 5).equals("261")) {
            out += " EDUCAÇÃO-FUNDEB MAGISTÉRIO";
        } else if (id.substring(2, 5).equals("262")) {
            out += " EDUCAÇÃO-FUNDEB OUTROS";
        } else if (id.substring(2, 5).equals("300")) {
            out += " SAÚDE";
        } else if (id.substring(2, 5).equals("310")) {
            out += " SAÚDE - GERAL";
        } else if (id.substring(2, 5).equals("320")) {
            out += " SAÚDE - TAXAS";
        } else if (id.substring(2, 5).equals("340")) {
            out += " SAÚDE - OUTROS";
        } else if (id.substring(2, 5).equals("400")) {
            out += " TRÂNSITO";
        } else if (id.substring(2, 5).equals("410")) {
            out += " TRÂNSITO SINALIZAÇÃO";
        } else if (id.substring(2, 5).equals("450")) {
            out += " TRÂNSITO FISCALIZAÇÃO";
        } else if (id.substring(2, 5).equals("470")) {
            out += " TRÂNSITO FUNSET";
        } else if (id.substring(2, 5).equals("500")) {
            out += " ASSISTÊNCIA SOCIAL";
        } else if (id.substring(2, 5).equals("510")) {
            out += " ASSISTÊNCIA SOCIAL GERAL";
        }
        // Example: "032600000" has source "3" and subgroup "260", so the result is "RECURSO
        // PRÓPRIO FUNDOS EDUCAÇÃO-FUNDEB".
        return out;
    }

    //Define se o relatório é de publicação
    public void setPublica(boolean publica) {
        // Must be called before exibirRelatorio, since the template choice and the cost line are
        // decided only there.
        this.publica = publica;
    }

    //Define o valor da publicação
    public void setVlPublicacao(String vlPublicacao) {
        // This text is put into the cost line without any formatting, so the caller supplies it
        // already formatted.
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * One report row, read by the Jasper bean data source through these getters. The template's
     * field names must match the property names. Amount fields left unset stay at 0.0.
     */
    public class Tabela {

        private String entidade, orgao, recurso;
        /**
         * The "1" and "2" fields of each pair hold the two account groups named in getRelatorio.
         * vlprocessado1 and vlprocessado2 are set only for December periods.
         */
        private double vlanterior1, vlanterior2, vlprocessado1, vlprocessado2, vlcancelado1, vlcancelado2, vlpagamento1, vlpagamento2, vlliquidado, vlAcertoStLucia;

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getEntidade() {
            return entidade;
        }

        public void setEntidade(String entidade) {
            this.entidade = entidade;
        }

        public String getOrgao() {
            return orgao;
        }

        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }

        public double getVlanterior1() {
            return vlanterior1;
        }

        public void setVlanterior1(double vlanterior1) {
            this.vlanterior1 = vlanterior1;
        }

        public double getVlanterior2() {
            return vlanterior2;
        }

        public void setVlanterior2(double vlanterior2) {
            this.vlanterior2 = vlanterior2;
        }

        public double getVlprocessado1() {
            return vlprocessado1;
        }

        public void setVlprocessado1(double vlprocessado1) {
            this.vlprocessado1 = vlprocessado1;
        }

        public double getVlprocessado2() {
            return vlprocessado2;
        }

        public void setVlprocessado2(double vlprocessado2) {
            this.vlprocessado2 = vlprocessado2;
        }

        public double getVlcancelado1() {
            return vlcancelado1;
        }

        public void setVlcancelado1(double vlcancelado1) {
            this.vlcancelado1 = vlcancelado1;
        }

        public double getVlcancelado2() {
            return vlcancelado2;
        }

        public void setVlcancelado2(double vlcancelado2) {
            this.vlcancelado2 = vlcancelado2;
        }

        public double getVlpagamento1() {
            return vlpagamento1;
        }

        public void setVlpagamento1(double vlpagamento1) {
            this.vlpagamento1 = vlpagamento1;
        }

        public double getVlpagamento2() {
            return vlpagamento2;
        }

        public void setVlpagamento2(double vlpagamento2) {
            this.vlpagamento2 = vlpagamento2;
        }

        public double getVlliquidado() {
            return vlliquidado;
        }

        public void setVlliquidado(double vlliquidado) {
            this.vlliquidado = vlliquidado;
        }

        public double getVlAcertoStLucia() {
            return vlAcertoStLucia;
        }

        public void setVlAcertoStLucia(double vlAcertoStLucia) {
            this.vlAcertoStLucia = vlAcertoStLucia;
        }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio for the filled report to be sent.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
