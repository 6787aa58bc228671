/*
 * Builds a twelve-month statement of personnel expenses for the selected bodies and then shows it,
 * prints it, or only totals it, using JasperReports. exibirRelatorio first puts header data and
 * signatures into one parameter map. It then calls four section builders, either the plain set or,
 * when Global.lancto_reo is on, the AnosAnteriores set. Each builder walks the same twelve-month
 * window and stores one value per month under a key made of a letter and the month index. Each
 * value comes from a helper that runs a SUM query limited to the bodies in the shared where field,
 * and getTotalValores then folds the map into total. The constructor opens a progress dialog that
 * exibirRelatorio closes, so the setters must be called between those two steps.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource.Query;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptPessoalApuracao1 {

    /**
     * Progress dialog opened by the constructor and disposed at the end of exibirRelatorio. The
     * report steps advance it against a maximum of 7.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    /**
     * where is placed verbatim inside every IN (...) clause, so it must already be a
     * comma-separated list of quoted SQL literals. The four-argument getTotalSubelem swaps it out
     * temporarily. referencia is the month, as text, from which every builder derives the
     * twelve-month window; a value of 13 is treated as 1.
     */
    private String titulo = "", cmd = "", where = "", ano, referencia;
    /**
     * When true, the filled report opens in a viewer window. When false, it is sent to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Set through setPublica before exibirRelatorio. When true, a vlPublicacao parameter is added
     * that combines the body name, the cost text and the description returned by
     * getDescricaoCusto.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Read only for bodies whose state is RO. The value 1 or 2 picks the half-year title; any
     * other value leaves the title as an empty string.
     */
    private int semestre;
    /**
     * Month number as text. exibirRelatorio always parses it, even for RO bodies that use the
     * semester title instead, so it must always be numeric.
     */
    private String refMes;
    /**
     * When true and the report is filled, the filled print is also passed to
     * Funcao.inserirRelatorioTransp before it is viewed or printed.
     */
    private boolean enviarTransp;
    /**
     * Holds the result of getTotalValores. exibirRelatorio stores it even when mostrar_tela is
     * false, so a caller can run the report silently and read the figure through getTotal.
     */
    private double total;
    /**
     * When false, the progress dialog is hidden at once and no report is filled. All section
     * queries still run and total is still set.
     */
    private boolean mostrar_tela = true;
    /**
     * Defaults to Global.exercicio but is always overwritten by the constructor. It sets the
     * window years and the EXERCICIO lookups, while the choice of template in exibirRelatorio
     * reads Global.exercicio instead.
     */
    private int exercicio = Global.exercicio;
    /**
     * Passed through Util.extrairInteiro when the report is sent with inserirRelatorioTransp; it
     * is not used anywhere else.
     */
    private String refPortal = "";

    /**
     * mes becomes referencia and drives the twelve-month window. ref becomes refMes and is used
     * only for the title. condicao becomes the body filter. The progress dialog is created and
     * shown here, so constructing the object already puts a dialog on screen that only
     * exibirRelatorio disposes.
     */
    public RptPessoalApuracao1(Dialog dlg, Acesso a, Boolean visualizar, String mes, String condicao, String ref, int semestre, int exercicio, String refPortal) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.referencia = mes;
        this.refMes = ref;
        this.where = condicao;
        this.semestre = semestre;
        this.exercicio = exercicio;
        this.refPortal = refPortal;

        // Calling update with the dialog's own Graphics paints the label immediately, so it shows
        // before the queries in exibirRelatorio start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Runs the whole report. It reads the body and the signatures, chooses the title, fills the
     * parameter map through four section builders and computes total. Only when mostrar_tela is
     * true does it fill a template and either view, print or send it. Errors in the filling stage
     * show an error dialog and are printed, and the progress dialog is disposed in every case that
     * reaches the end.
     */
    public void exibirRelatorio() {

        if (!mostrar_tela) {
            progress.setVisible(false);
        }

        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null, nome_bim = "";
        boolean isCamara = false;

        // Reads the header data of the logged-in body (Global.Orgao.id), quoted through
        // Util.quotarStr. Column 2 holds the image bytes and column 5 the body type.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, TIPO_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next is not checked. Any exception in this block, including one raised
            // by a null TIPO_ORGAO, is only printed. The fields not yet read then stay null, and
            // isCamara stays false, so the report falls back to EXECUTIVO.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            isCamara = qry.getString(5).equals("C");
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no image bytes the icon stays empty, and the logo parameter receives whatever
        // getImage returns for an empty icon.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Parsed before the RO check, so a non-numeric refMes throws NumberFormatException here
        // even when the semester title would be used.
        int ref = Integer.parseInt(this.refMes);

        // Example: an RO body with semestre 2 and exercicio 2023 gets "PERÍODO: JULHO A DEZEMBRO
        // 2023/2º SEMESTRE JULHO-DEZEMBRO". A semestre of 0 or 3 leaves nome_bim empty.
        if (Global.Orgao.uf.equals("RO")) {
            if (this.semestre == 1) {
                nome_bim += "PERÍODO: JANEIRO A JUNHO " + this.exercicio + "/1° SEMESTRE JANEIRO-JUNHO";
            } else if (this.semestre == 2) {
                nome_bim += "PERÍODO: JULHO A DEZEMBRO " + this.exercicio + "/2º SEMESTRE JULHO-DEZEMBRO";
            }
        } else {
            // Bodies outside RO get a monthly title. For example, refMes "03" and exercicio 2022
            // give "PERÍODO: " followed by the name Util.getNomeMes returns for 3 and " 2022".
            nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + this.exercicio;
        }

        // Raw map shared by every builder. Keys such as "a0", "b0319011" or "kc5" must match the
        // parameter names declared in the .jasper templates.
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(this.exercicio));
        parametros.put("titulo", nome_bim);
        
        // Only a TIPO_ORGAO of exactly "C" marks the body as legislative. Every other value, and
        // the failure case above, yields EXECUTIVO.
        if (isCamara) {
             parametros.put("poder", "LEGISLATIVO");
        } else {
             parametros.put("poder", "EXECUTIVO");
        }

        // Signature names and roles for the report footer come from the EXERCICIO row of
        // this.exercicio. The query assumes the row exists, because the result of next is not
        // checked before the getString calls.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + this.exercicio;
        Query qry_as = acesso.newQuery(sql);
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

        // The cost text is added only when setPublica(true) was called. getDescricaoCusto runs one
        // more query for its suffix.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }

        // Progress tops out at 7, while the last step reached is 6 on the AnosAnteriores path and
        // 4 on the plain path.
        progress.setMaxProgress(7);

        // Global.lancto_reo switches all four sections to the AnosAnteriores builders. For months
        // in years before this.exercicio, those builders read the yearly totals per month from
        // CONTABIL_EVOLUCAO_DESPESA instead of summing liquidations. Both paths write the same map
        // keys.
        if (Global.lancto_reo) {

            this.getVenctosAnosAnteriores(parametros);
            progress.setProgress(1);

            this.getContratacaoTerceirizacaoAnosAnteriores(parametros);
            progress.setProgress(2);

            this.getAgentePoliticoAnosAnteriores(parametros);
            progress.setProgress(3);

            this.getEncargosAnosAnteriores(parametros);
            progress.setProgress(6);

        } else {

            this.getVenctos(parametros);
            progress.setProgress(1);

            this.getContratacaoTerceirizacao(parametros);
            progress.setProgress(2);

            this.getAgentePolitico(parametros);
            progress.setProgress(3);

            this.getEncargos(parametros);
            progress.setProgress(4);
        }

        // The report content comes from parametros. This query only supplies the result set that
        // JRResultSetDataSource iterates while the template is filled.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + this.exercicio;
        qry = acesso.getQuery(sql);

        // Computed before the mostrar_tela check, so total is set whether or not the report is
        // shown.
        double totalValores = getTotalValores(parametros);
        this.setTotal(totalValores);

        try {
            if (mostrar_tela == true) {

                // The data source wraps the ResultSet from the EXERCICIO query above, so the
                // template receives the rows that query returns.
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                JasperPrint impressao;
                             
                
                // The template is chosen by Global.exercicio, not by this.exercicio. For example,
                // 2021 selects despesa_com_pessoal_2020.jasper, 2023 or later selects the 2023
                // file, and 2019 selects pessoal_publica.jasper.
                if (Global.exercicio >= 2023) { 
                    
                   impressao =  JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/despesa_com_pessoal_2023.jasper"), parametros, jrRS);                  

                } else if (Global.exercicio >= 2020) {
                    
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/despesa_com_pessoal_2020.jasper"), parametros, jrRS);  
                
                } else {
                    
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/pessoal_publica.jasper"), parametros, jrRS);          
                }

                // The upload happens before viewing or printing and uses the same filled
                // JasperPrint. A failure here skips the viewing or printing and ends in the error
                // dialog.
                if (enviarTransp) {
                    Funcao.inserirRelatorioTransp(acesso, impressao, this.exercicio, Util.extrairInteiro(this.refPortal), Global.Orgao.id, 7, Global.Usuario.login);
                }          

                // The JasperViewer is built with false for exit-on-close, so closing the viewer
                // does not end the application. The print branch passes false to skip the print
                // dialog, and it hides the progress dialog first so the dialog does not stay in
                // front.
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        } catch (Exception e) {
            // Any exception thrown while filling, sending, viewing or printing is reported to the
            // user and printed. Processing then continues to the dispose call below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Disposed after both the success and the failure paths of the try block.
        progress.dispose();
    }

    /**
     * Returns PUBLICA_REO from the EXERCICIO row of this.exercicio, used as the suffix of the
     * publication-cost text. The query is printed to standard output, and the result of next is
     * not checked before reading.
     */
    public String getDescricaoCusto() {

        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + this.exercicio;

        System.out.println(sql);

        Query qry;
        qry = acesso.newQuery(sql);
        qry.next();

        return qry.getString("DESCRICAO");
    }

    //1 Vencimentos e vantagens fixas Pessoal Civil (319011)
    public void getVenctos(Map param) {

        // Fills the month labels a0 to a11 and the column b values for sub-element group 319011.
        // It makes two passes over the same window: one for the labels and one that calls
        // getTotalVenctos once per month. Each value is also printed to standard output with its
        // key, month and year.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        // Month 13 is folded to 1, so a reference of 13 covers January to December of exercicio.
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        // Example: referencia "06" with exercicio 2023 starts at 06/2022. The window runs 06/2022
        // to 12/2022 and then 01/2023 to 05/2023, twelve months in all. A start month of 1 stays
        // inside exercicio.
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        // Writes the labels "a0" to "a11" as two-digit month, slash, year, for example "06/2022".
        for (int i = 0; i < 12; i++) {
            if (mes == 13) {
                mes = 1;
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            } else {
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            }
            // Wrap step shared by every loop in this class. After month 12 the year is incremented
            // and mes is set to 0, so the following increment gives 1. After twelve steps mes is
            // back at its starting month. The later loops rely on this because they reset only the
            // year.
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // mes is already back at its start value here, because the label loop made exactly twelve
        // steps. The 13 check only repeats the folding done earlier.
        int ref = Integer.parseInt(this.referencia);
        if (ref == 13) {
            mes = 1;
        }

        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        String campo = null;

        // Values are stored under "b" plus index plus "319011". For example, index 10 gives
        // "b10319011", the key getTotalValores reads.
        for (int i = 0; i < 12; i++) {
            valor = getTotalVenctos(mes, ano_);
            param.put("b" + i + "319011", valor);
            campo = "b" + i + "319011";

            System.out.println(campo + "   Mes :" + mes + " -- Ano : " + ano_ + "   --- Valor -->" + valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }

    //1 Vencimentos e vantagens fixas Pessoal Civil (319011)
    public void getVenctosAnosAnteriores(Map param) {

        // Same window and keys as getVenctos. Months whose year is earlier than exercicio read the
        // evolution table for six-digit prefix 319011, and months in exercicio fall back to
        // getTotalVenctos.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        // Same "a" labels as in getVenctos, so the templates receive identical headings on both
        // paths.
        for (int i = 0; i < 12; i++) {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //anos anteriores vem da tabela CONTABIL_EVOLUCAO_DESPESA (VL_JAN ... VL_DEZ)
        mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        // Example with referencia "06" and exercicio 2023: indexes 0 to 6 (06/2022 to 12/2022)
        // read CONTABIL_EVOLUCAO_DESPESA, and indexes 7 to 11 query the 2023 liquidations.
        for (int i = 0; i < 12; i++) {
            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319011'", 6);
            } else {
                valor = getTotalVenctos(mes, ano_);
            }
            param.put("b" + i + "319011", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }

    /**
     * Sums the twelve monthly columns of the evolution table for year ano and the selected bodies.
     * It keeps expenses whose ID_DESPESA starts, over its first qtd characters, with one of the
     * quoted codes in tipo. Callers pass 6 for element codes and 8 for sub-element codes.
     */
    private double getTotalVenctosAnosAnteriores(int mes, int ano, String tipo, int qtd) {

        String sql = "SELECT SUM(D.VL_JAN), SUM(D.VL_FEV), SUM(D.VL_MAR), SUM(D.VL_ABR), SUM(D.VL_MAI), SUM(D.VL_JUN), SUM(D.VL_JUL), SUM(D.VL_AGO), SUM(D.VL_SET), SUM(D.VL_OUT), SUM(D.VL_NOV), SUM(D.VL_DEZ)\n"
                + "FROM CONTABIL_EVOLUCAO_DESPESA D\n"
                + "INNER JOIN CONTABIL_DESPESA L  ON L.ID_REGDESPESA = D.ID_REGDESPESA\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO IN (" + this.where + ")\n"
                + "AND SUBSTRING( L.ID_DESPESA FROM 1 FOR " + qtd + ") in (" + tipo + ") ";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        // The select list is ordered January to December, so the month number doubles as the
        // column index. For example, mes 3 returns SUM(D.VL_MAR).
        return qry.getDouble(mes);
    }

    /**
     * Total liquidated in month mes of year ano for the base salary group, limited to the expense
     * types in the SQL and to the selected bodies. The expense-code filter changes with the year,
     * as set out below.
     */
    private double getTotalVenctos(int mes, int ano) {

        // Default filter for years before 2020, using three six-digit prefixes. One eight-digit
        // code is then excluded according to the year.
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in ('319011', '319511', '319611')";

        // From 2021 these conditions replace the six-digit list above.
        if (ano >= 2021) {
            // From 2021 the code is tested in fixed two-character slices. Positions 1-2 must be
            // 31, positions 3-4 one of the listed pairs, and positions 5-6 must be 11. Positions
            // 7-8 equal to 75 are excluded; getAgentePolitico puts those codes in column e.
            where_sql = "\nand substring(d.id_despesa from 1 for 2) in ('31')\n"
                    + "and substring(d.id_despesa from 3 for 2) in ('71', '72', '73', '74', '90', '95', '96')\n"
                    + "and substring(d.id_despesa from 5 for 2) in ('11')\n"
                    + "and substring(d.id_despesa from 7 for 2) not in ('75')";
        
        } else if (ano >= 2020) {
            // The sub-element excluded in 2020 is the one getAgentePolitico reports for 2020 and
            // later, so it is kept out of column b.
            where_sql += "\nand substring(d.ID_DESPESA from 1 for 8) <> '31901175'";
 
        } else {
            // The sub-element excluded before 2020 is one of those that getAgentePolitico reports
            // before 2020.
            where_sql += "\nand substring(d.ID_DESPESA from 1 for 8) <> '31901160'";
        }
        where_sql += "\nand extract(month from l.DATA) = " + mes;

        // Joins each liquidation to its commitment and to the expense code of that commitment's
        // sub-element. Year and month come from the liquidation date.
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        // With no result row the method returns 0. Otherwise column 1 holds the single SUM.
        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    //3 Terceirização Pessoal Civil (319034)
    public void getContratacaoTerceirizacao(Map param) {

        // Fills columns c (keys "c" + index + "319004") and d (keys "d" + index + "319034") over
        // the same twelve months. From 2021 the code filter goes through getValor, and earlier
        // years use getTotal1 with six-digit lists, chosen month by month according to each
        // month's own year.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        //Contratação por tempo determinado Pessoal Civil (319004)
        for (int i = 0; i < 12; i++) {

            // The split is tested against each month's year, not against exercicio. A window from
            // 06/2020 to 05/2021 therefore mixes the old lists for 2020 with the sliced filter for
            // 2021.
            if (ano_ >= 2021) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('04'))\n"
                        + "OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33710400'))";

                valor = getValor(condicao, mes, ano_);

            } else {

                // Before 2021, column c sums three six-digit prefixes matched against the first
                // six characters of ID_DESPESA.
                valor = getTotal1("'319004', '319504', '319604'", mes, ano_);
            }

            param.put("c" + i + "319004", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        // Only the year is recomputed here. The first loop made twelve steps, so mes has already
        // returned to the starting month.
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2021) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('33')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA  FROM 5 FOR 2) IN ('34')";

                valor = getValor(condicao, mes, ano_);

            } else {

                // Before 2021, column d also includes prefixes that start with 31, in addition to
                // the ones that start with 33.
                valor = getTotal1("'339034', '339534', '330634', '319034', '319534', '310634'", mes, ano_);
            }
            param.put("d" + i + "319034", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

    }

    //3 Terceirização Pessoal Civil (319034)
    public void getContratacaoTerceirizacaoAnosAnteriores(Map param) {

        // AnosAnteriores variant of columns c and d. Months before exercicio read the evolution
        // table for one six-digit code each. Months in exercicio sum liquidations through
        // getTotal1, and for column d those use a two-code list.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        //Contratação por tempo determinado Pessoal Civil (319004)
        for (int i = 0; i < 12; i++) {

            // Column c compares its year with exercicio, not with 2021. Every earlier-year month
            // therefore comes from CONTABIL_EVOLUCAO_DESPESA, whatever that year is.
            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'339034'", 6);
            } else {
                valor = getTotal1("'339034'", mes, ano_);
            }
            param.put("c" + i + "319004", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Terceirização Pessoal Civil (319034)
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319034'", 6);
            } else {
                // Months in exercicio for column d sum two prefixes, while the earlier-year months
                // read only 319034 from the evolution table.
                valor = getTotal1("'319004', '319034'", mes, ano_);
            }

            param.put("d" + i + "319034", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }

    //5 Agentes políticos Pessoal Civil (31901160) 
    public void getAgentePolitico(Map param) {

        // Fills column e (keys "e" + index + "31901160") with one of three eight-digit code
        // filters, chosen by each month's year: the sliced filter from 2021, three sub-element
        // codes before 2020, and a single code in 2020.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        for (int i = 0; i < 12; i++) {

            // From 2021 the filter matches positions 7-8 equal to 75 within the listed 3-4 pairs.
            // getTotalVenctos excludes that same slice from column b.
            if (ano_ >= 2021) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('11')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 7 FOR 2) IN ('75')";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ < 2020) {

                valor = getTotalSubelem("'31901160', '31951160', '31961160'", mes, ano_);

            } else {

                valor = getTotalSubelem("'31901175'", mes, ano_);
            }

            // The key keeps the 31901160 suffix in every year, even though the codes queried
            // change; getTotalValores reads it under that name.
            param.put("e" + i + "31901160", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
    }

    //5 Agentes políticos Pessoal Civil (31901160) anos anteriores
    public void getAgentePoliticoAnosAnteriores(Map param) {

        // AnosAnteriores variant of column e. Earlier-year months read the evolution table, and
        // months in exercicio sum liquidations through the three-argument getTotalSubelem, both
        // using eight-character codes.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_;
        if (mes > 1) {
            ano_ = this.exercicio - 1;
        } else {
            ano_ = this.exercicio;
        }

        String id = "";

        // The code is picked once from the window's starting year and kept for all twelve months.
        // A window from 06/2019 to 05/2020 therefore queries the pre-2020 code even for its 2020
        // months.
        if (ano_ < 2020) {
            id = "'31901160'";
        } else {
            id = "'31901175'";
        }

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                // The length 8 makes the evolution-table query compare full sub-element codes
                // instead of six-digit prefixes.
                valor = getTotalVenctosAnosAnteriores(mes, ano_, id, 8);
            } else {
                valor = getTotalSubelem(id, mes, ano_);
            }

            param.put("e" + i + "31901160", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

    }

    /**
     * Limits the sub-element sum to bodies of function 'F' among the current selection. The first
     * such body found replaces this.where for the duration of the inner call, and the previous
     * value is put back afterwards. If no such body exists, the result is 0 and no liquidation
     * query runs. The boolean argument only selects this overload.
     */
    private double getTotalSubelem(String id, int mes, int ano, boolean previdencia) {

        String orgaos = this.where;
        double valor = 0;
        // Only the first row is used, so with several bodies of function 'F' selected, the sum
        // covers just one of them.
        String sql = "select id_orgao from contabil_orgao where funcao = 'F' and id_orgao in (" + this.where + ")";
        Query qry = acesso.newQuery(sql);

        if (qry.next()) {

            // The inner query reads this.where through the field, so this temporary assignment is
            // what narrows it to the single body. The restore on the next line must stay after
            // that call.
            this.where = Util.quotarStr(qry.getString(1));
            valor = getTotalSubelem(id, mes, ano);
            this.where = orgaos;
        }
        return valor;
    }

    /**
     * Like getTotal1, but it matches the first eight characters of ID_DESPESA, so id must hold
     * quoted eight-digit sub-element codes.
     */
    private double getTotalSubelem(String id, int mes, int ano) {

        // The result is 0 when no row comes back; otherwise it is the SUM in column 1.
        String where_sql = "\nand substring(d.ID_DESPESA FROM 1 FOR 8) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    // Demais linhas do demonstrativo (f a qc)
    public void getEncargos(Map param) {

        // Fills the remaining lines of the statement. Columns f to o sit under keys with or
        // without a code suffix, and columns p, q, kc and qc are added where their year allows.
        // Each section resets ano_ to ano_atual and walks twelve months, choosing a filter by the
        // month's year. mes is never reset between sections; each twelve-step loop returns it to
        // the starting month. Sections skipped by their year guard do not move it.
        double valor = 0;

//      gera meses
        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        //Despesas obrigatórias (319007), Obrigações patronais Inativos Militares (319013)
        //Obrigações patronais Inativos Civis (319107), 
        //Obrigações patronais Pensionistas (319113)
        int ano_atual;
        // The same start-year rule as the other builders. Example: referencia "13" with exercicio
        // 2022 gives month 1 and ano_atual 2022.
        if (mes > 1) {
            ano_atual = this.exercicio - 1;
        } else {
            ano_atual = this.exercicio;
        }

        // ano_atual keeps the first year of the window so that every later section can restart
        // from it.
        int ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            // Column f, stored as "f" + index + "319009". From 2021 it combines the 07 and 13
            // element slices with one explicit eight-digit code. Before 2013 four six-digit
            // prefixes are used, and from 2013 to 2020 eight.
            if (ano_ >= 2021) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')"
                        + "\nAND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '91', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('07', '13'))\n"
                        + "OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33711300'))";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ < 2013) {

                valor = getTotal1("'319007', '319013', '319107', '319113'", mes, ano_);

            } else {

                valor = getTotal1("'319007', '319013', '319107', '319113', '319507', '319513', '319607', '319613'", mes, ano_);
            }
            param.put("f" + i + "319009", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Inativos Militares Inativos Civi   (319001)
        //Inativos Militares Inativos Militares (319003)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2021) {

                String condicao = "\nand ((substring(d.id_despesa from 1 for 2) in ('31')\n"
                        + "and substring(d.id_despesa from 3 for 2) in ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "and substring(d.id_despesa from 5 for 2) in ('01', '03', '05'))\n"
                        + "or (substring(d.id_despesa from 1 for 8) in ('33710500') \n"
                        + "and substring(fh.id_aplicacao from 3 for 3) in ('603', '605')))";

                valor = getValor(condicao, mes, ano_);

                // From 2021 the first query also requires digits 3-5 of fh.id_aplicacao to be 603
                // or 605 for the 33710500 branch. If that yields 0, the query is repeated without
                // that restriction, so a genuine zero also triggers the second query.
                if (valor == 0) {

                    condicao = "\nand ((substring(d.id_despesa from 1 for 2) in ('31')\n"
                            + "and substring(d.id_despesa from 3 for 2) in ('71', '72', '73', '74', '90', '95', '96')\n"
                            + "and substring(d.id_despesa from 5 for 2) in ('01', '03', '05'))\n"
                            + "or substring(d.id_despesa from 1 for 8) in ('33710500'))";

                    valor = getValor(condicao, mes, ano_);
                }

            } else if (ano_ < 2013) {

                valor = getTotal1("'319001', '319003', '319005', '319009', '339009', '339001', '339003', '339005'", mes, ano_);

            } else {

                valor = getTotal1("'319001', '319003', '319005', '319501', '319503', '319505', '319601', '319603', '319605'", mes, ano_);
            }

            param.put("g" + i + "319001", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Encargos patronais Outras despesas variáveis - Pessoal civil (319008)
        ano_ = ano_atual;

        // Column h, stored as "h" + index + "319005". From 2021 it uses element slice 08 of group
        // 33; earlier years use six-digit 319008 prefixes.
        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2021) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('33')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA  FROM 5 FOR 2) IN ('08')";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ < 2013) {

                valor = getTotal1("'319008'", mes, ano_);

            } else {

                valor = getTotal1("'319008', '319508', '319608'", mes, ano_);
            }

            param.put("h" + i + "319005", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Outras despesas de pessoal (319016, 319067, 319096)
        ano_ = ano_atual;

        // Column i, stored without a suffix. From 2022 the filter uses the 16, 67 and 96 slices
        // plus two six-character slices from position 3. 2021 uses a wider 3-4 list that includes
        // 20. Earlier years are handled by getTotalOutros.
        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2022) {

                String condicao = "\nAND ((SUBSTRING(d.ID_DESPESA from 1 for 2) in ('31') "
                        + "AND ((SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96') "
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('16', '67', '96')) "
                        + "OR (SUBSTRING(d.ID_DESPESA FROM 3 FOR 6) IN ('200101','200301')))) "
                        + "OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('31717000', '31737000', '31747000'))";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ >= 2021) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('20', '71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('01', '03', '16', '67', '96'))\n"
                        + "OR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('31717000', '31737000', '31747000'))";

                valor = getValor(condicao, mes, ano_);

            } else {

                valor = getTotalOutros(mes, ano_);
            }

            param.put("i" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Despesas de exercícios anteriores Pessoal Civil (319092)
        ano_ = ano_atual;

        // Column j has no branch for 2021 and later; every year goes through getTotal1 with the 92
        // prefixes.
        for (int i = 0; i < 12; i++) {

            if (ano_ < 2013) {
                valor = getTotal1("'319092'", mes, ano_);
            } else {
                valor = getTotal1("'319092', '319592', '319692'", mes, ano_);
            }

            param.put("j" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Sentenças judiciais Pessoal Civil (319091)
        ano_ = ano_atual;

        // Column l uses element slice 91 from 2021. Column k in the next section follows the same
        // pattern with slice 94.
        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2021) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA  FROM 5 FOR 2) IN ('91')";

                valor = getValor(condicao, mes, ano_);
            } else if (ano_ < 2013) {
                valor = getTotal1("'319091'", mes, ano_);
            } else {
                valor = getTotal1("'319091', '319591', '319691'", mes, ano_);
            }

            param.put("l" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Sentenças judiciais Pessoal Civil (319094)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ >= 2021) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA  FROM 5 FOR 2) IN ('94')";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ < 2013) {

                valor = getTotal1("'319094'", mes, ano_);

            } else {

                valor = getTotal1("'319094', '319594', '319694'", mes, ano_);

            }

            param.put("k" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Decisões judiciais julgadas procedentes no exercício financeiro (339086)
        if (ano_atual >= 2023) {

            // Column kc is filled only when the window starts in 2023 or later, so for earlier
            // windows the kc keys are never put into the map. getTotalValores does not read kc.
            ano_ = ano_atual;

            for (int i = 0; i < 12; i++) {

                String condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('33')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 1 FOR 6) = '339086'\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 6 FOR 3) NOT IN ('604', '606')";

                valor = getValor(condicao, mes, ano_);
  
                param.put("kc"+i, valor); 

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
        }

        //Indenização de férias integrais e proporcionates não gozadas, decorrentes de demissões (exonerações) voluntárias, se houver (31909415)
        if (this.exercicio < 2020) {

            // Column m runs only when this.exercicio is before 2020; otherwise its keys are
            // absent. Within the loop, the choice between one and three sub-element codes depends
            // on each month's year.
            ano_ = ano_atual;

            for (int i = 0; i < 12; i++) {

                if (ano_ < 2013) {
                    valor = getTotalSubelem("'31909415'", mes, ano_);
                } else {
                    valor = getTotalSubelem("'31909415', '31959415', '31969415'", mes, ano_);
                }

                param.put("m" + i, valor);

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
        }

        //Indenizaçõs e restituições trabalhistas pensionistas (31909416, 31901311 )
        ano_ = ano_atual;

        // Column n switches from the 9416 codes to the 9498 codes in 2020 and adds their 95 and 96
        // variants from 2013 onward.
        for (int i = 0; i < 12; i++) {

            if (ano_ < 2013) {
                valor = getTotalSubelem("'31909416', '31901311'", mes, ano_);
            } else if (ano_ < 2020) {
                valor = getTotalSubelem("'31909416', '31901311', '31959416', '31951311', '31969416', '31961311'", mes, ano_);
            } else {
                valor = getTotalSubelem("'31909498', '31901311', '31959498', '31951311', '31969498', '31961311'", mes, ano_);
            }
            param.put("n" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Insuficiencia atuarial Pessoal civil (31909291, 319091)
        ano_ = ano_atual;

        double valor_subelem = 0, valor_despesa = 0;

        // Column o has three eras. Before 2013 it adds sub-element 31909291 to the 319091 prefix
        // total. From 2017 a single getTotal1N call sums six prefixes minus three excluded
        // sub-elements. From 2013 to 2016 it adds a getTotalSubelem result to getTotal1 for
        // 319091.
        for (int i = 0; i < 12; i++) {

            if (ano_ < 2013) {

                valor_subelem = getTotalSubelem("'31909291'", mes, ano_);

                valor_despesa = getTotal1("'319091'", mes, ano_);

                valor = valor_subelem + valor_despesa;

            } else if (ano_ >= 2017) {

                valor = getTotal1N("'319091', '319092', '319591', '319592', '319691', '319692'", mes, ano_, "'31909202', '31909206', '31909212'");

            } else {

                valor_subelem = getTotalSubelem("'319092', '319592', '319692', '319091', '319591', '319691'", mes, ano_);

                valor_despesa = getTotal1("'319091'", mes, ano_);

                valor = valor_subelem + valor_despesa;
            }

            param.put("o" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }
        
        //custeio outros tipos de recursos [outros recursos vinculados aos RPPS]
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            // valor is cleared for each month, so a month that falls through every branch without
            // assigning a value stores 0 and not the previous month's figure.
            valor = 0;

            // From 2022, column p keeps elements 02 and 05, and from 2023 adds 33908600, with
            // digits 3-5 of fh.id_aplicacao outside 604 and 606. In 2022 a zero result triggers a
            // second query without the application filter and without the 33-group codes.
            if (ano_ >= 2023) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('02', '05') \n"
                        + "AND SUBSTRING(fh.id_aplicacao from 3 for 3) NOT IN ('604', '606'))\n"
                        + "OR (SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33710500', '33908600') \n"
                        + "AND SUBSTRING(fh.id_aplicacao from 3 for 3) NOT IN ('604', '606')))";

                valor = getValor(condicao, mes, ano_);

            } else if (ano_ >= 2022) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('02', '05') \n"
                        + "AND SUBSTRING(fh.id_aplicacao from 3 for 3) NOT IN ('604', '606'))\n"
                        + "OR (SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33710500') \n"
                        + "AND SUBSTRING(fh.id_aplicacao from 3 for 3) NOT IN ('604', '606')))";

                valor = getValor(condicao, mes, ano_);

                if (valor == 0) {

                    condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                            + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                            + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('02', '05')";

                    valor = getValor(condicao, mes, ano_);
                }

            } else if (ano_ >= 2021) {

                String condicao = "\nAND ((substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('01', '03', '05'))\n"
                        + "OR (SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33710500') \n"
                        + "and substring(fh.id_aplicacao from 3 for 3) in ('603', '605')))";

                valor = getValor(condicao, mes, ano_);

                if (valor == 0) {

                    condicao = "\nAND substring(d.ID_DESPESA from 1 for 2) in ('31')\n"
                            + "AND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                            + "AND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('01', '03', '05')";

                    valor = getValor(condicao, mes, ano_);
                }

            } else {

                // Before 2021, column p is derived from five totals. A comes from the extra
                // account, B from the listed sub-elements limited to one body of function 'F', C
                // from revenue by two-digit and then one-digit prefix, D from revenue by six-digit
                // prefix, and E from the six prefixes summed by getTotalRPPS.
                double valor_A = getTotalExtra("'211110300'", mes, ano_);

                double valor_B = getTotalSubelem(" '31911340', '31911341', '31911342', '31911343', '31911344', '31911345', '31911346', '31911346', '31911348', '31911349', '31911350', '31911351', '31911352', '31901353'", mes, ano_, true);

                double valor_C = 0;

                valor_C = getTotalReceitaSCE("'11', '13', '14', '15', '16', '17', '18', '19'", mes, ano_);

                valor_C += getTotalReceitaCE("'2', '8'", mes, ano_);

                double valor_D = getTotalReceita("'121099', '721099'", mes, ano_);

                double valor_E = getTotalRPPS("'319001', '319003', '319005', '319501', '319503', '319505'", mes, ano_);

                // A only gates the branch and is not part of the result. When any of A to D is
                // positive, valor is the smaller of E and B+C+D. Example: B=100, C=50, D=0 and
                // E=120 give 120; with E=200 they give 150. If A to D are all 0, valor stays 0.
                if (valor_A + valor_B + valor_C + valor_D > 0) {
                 
                    if (valor_E > valor_B + valor_C + valor_D) {

                        valor = valor_B + valor_C + valor_D;

                    } else {

                        valor = valor_E;
                    }

                }
            }

            param.put("p" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;

        }
        
        // Column q is filled only for years from 2022. Earlier months store 0 because valor is
        // cleared at the top of each pass.
        ano_ = ano_atual;
        for (int i = 0; i < 12; i++) {

            valor = 0;
            
            if (ano_ >= 2022) {  

                // The filter keeps application codes starting with 05 and having 313 at positions
                // 3-5. It combines expense slices of group 31 and group 33 with four explicit
                // eight-digit codes, all in one parenthesised OR.
                String condicao = "AND SUBSTRING(fh.ID_APLICACAO FROM 1 FOR 2) = '05'\n"
                        + "AND SUBSTRING(fh.ID_APLICACAO FROM 3 FOR 3) = '313'\n"
                        + "AND (\n"
                        + "\t(SUBSTRING(d.ID_DESPESA FROM 1 FOR 2) = '31'\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('11', '04', '07', '13'))\n"
                        + "\tOR\n"
                        + "\t(SUBSTRING(d.ID_DESPESA FROM 1 FOR 2) = '33'\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('34'))\n"
                        + "\tOR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33711300', '33710400', '31910700', '31911300')\n"
                        + ")";

                valor = getValor(condicao, mes, ano_);
            }
            
            param.put("q" + i, valor);
            
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
            
        }
        
        if (ano_atual >= 2023){
             // Column qc is written only when the window starts in 2023 or later, with application
             // 370 and element slices other than 01 and 03. getTotalValores does not read the qc
             // keys.
             ano_ = ano_atual;
             for (int i = 0; i < 12; i++) {

                valor = 0;

                String condicao = "AND SUBSTRING(fh.ID_APLICACAO FROM 1 FOR 2) = '05'\n"
                        + "AND SUBSTRING(fh.ID_APLICACAO FROM 3 FOR 3) = '370'\n"
                        + "AND (\n"
                        + "\t(SUBSTRING(d.ID_DESPESA FROM 1 FOR 2) = '31'\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '95', '96')\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) NOT IN ('01', '03'))\n"
                        + "\tOR\n"
                        + "\t(SUBSTRING(d.ID_DESPESA FROM 1 FOR 2) = '33'\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 3 FOR 2) IN ('71', '72', '73', '74', '90', '92', '95', '96')\n"
                        + "\tAND SUBSTRING(d.ID_DESPESA FROM 5 FOR 2) IN ('34'))\n"
                        + "\tOR SUBSTRING(d.ID_DESPESA FROM 1 FOR 8) IN ('33711300', '33710400', '31910700', '31911300')\n"
                        + ")"; 
                    valor = getValor(condicao, mes, ano_); 
 
                    param.put("qc"+i, valor); 

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
        }  
        
    }
    

    //7 Encargos patronais Pessoal Civil (319009)
    // Outras despesas Pensionistas (319005)
    // Obrigações patronais Inativos Militares (319013)
    public void getEncargosAnosAnteriores(Map param) {

        // AnosAnteriores variant of columns f to p. Months in years before exercicio read
        // CONTABIL_EVOLUCAO_DESPESA through getTotalVenctosAnosAnteriores. Months in exercicio
        // query liquidations, and receipts for column p. Unlike getEncargos, no kc, q or qc keys
        // are written, and column m is always filled.
        double valor = 0;

        int mes = Integer.parseInt(this.referencia);
        if (mes == 13) {
            mes = 1;
        }

        int ano_atual;

        if (mes > 1) {
            ano_atual = this.exercicio - 1;
        } else {
            ano_atual = this.exercicio;
        }

        int ano_ = ano_atual;

        //Despesas obrigatórias (319007), Obrigações patronais Inativos Militares (319013)
        //Obrigações patronais Inativos Civis (319107), 
        //Obrigações patronais Pensionistas (319113)
        for (int i = 0; i < 12; i++) {

            // For column f, the earlier-year list includes 319009 and 319109, while the
            // current-year list adds only 319109. The two halves of the window therefore sum
            // different code sets.
            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319007', '319009', '319013', '319107', '319109', '319113'", 6);
            } else {
                valor = getTotal1("'319007', '319013', '319107', '319109', '319113'", mes, ano_);
            }

            param.put("f" + i + "319009", valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Inativos Militares Inativos Civi   (319001)
        //Inativos Militares Inativos Militares (319003)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319001', '319003', '339001', '339003'", 6);
            } else {
                valor = getTotal1("'319001', '319003', '339001', '339003'", mes, ano_);
            }

            param.put("g" + i + "319001", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Outras despesas variáveis (319005)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319005'", 6);
            } else {
                valor = getTotal1("'319005'", mes, ano_);
            }
            param.put("h" + i + "319005", valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Outras despesas de pessoal
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319000'", 6);
            } else {
                valor = getTotalOutros(mes, ano_);
            }

            param.put("i" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Despesas de exercícios anteriores Pessoal Civil (319092)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319092'", 6);
            } else {
                valor = getTotal1("'319092'", mes, ano_);
            }

            param.put("j" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Sentenças judiciais Pessoal Civil (319091)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319091'", 6);
            } else {
                valor = getTotal1("'319091'", mes, ano_);
            }

            param.put("l" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Sentenças judiciais Pessoal Civil (319094)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'319094'", 6);
            } else {
                valor = getTotal1("'319094'", mes, ano_);
            }

            param.put("k" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Indenização de férias integrais e proporcionates não gozadas, decorrentes de demissões (exonerações) voluntárias, se houver (31909415)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'31909415'", 8);
            } else {
                valor = getTotalSubelem("'31909415'", mes, ano_);
            }

            param.put("m" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Indenizaçõs e restituições trabalhistas (31909416 ou 31909498, 31901311)
        ano_ = ano_atual;

        String id = "";

        // The code list is fixed from the window's starting year. A window that starts in 2019
        // keeps the two pre-2020 codes for all twelve months.
        if (ano_ >= 2020) {
            id = "'31909498', '31901311', '31959498', '31951311', '31969498', '31961311'";
        } else {
            id = "'31909416', '31901311'";
        }

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, id, 8);
            } else {
                valor = getTotalSubelem(id, mes, ano_);
            }

            param.put("n" + i, valor);
            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Insuficiencia atuarial (31909291) e sentenças judiciais (319091)
        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = getTotalVenctosAnosAnteriores(mes, ano_, "'31909291'", 8);
            } else {
                // For months in exercicio, column o adds the 319091 prefix total to sub-element
                // 31909291. Earlier-year months read only the sub-element from the evolution
                // table.
                valor = getTotalSubelem("'31909291'", mes, ano_);
                valor += getTotal1("'319091'", mes, ano_); //Sentenças judiciais Pessoal Civil (319091)
            }

            param.put("o" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        ano_ = ano_atual;

        for (int i = 0; i < 12; i++) {

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        //Insuficiencia atuarial Pessoal Militar
        ano_ = ano_atual;

        // Column p is 0 for earlier-year months. For months in exercicio it combines the extra
        // account (A), all selected bodies' sub-elements (B, with the three-argument
        // getTotalSubelem), a wide revenue prefix list (D) and the getTotalRPPS figure (E). C
        // stays 0.
        for (int i = 0; i < 12; i++) {

            if (ano_ < this.exercicio) {
                valor = 0;

            } else {

                double valor_A = getTotalExtra("'211110300'", mes, ano_);

                double valor_B = getTotalSubelem("'31911340', '31911341', '31911342', '31911343', '31911344', '31911345', '31911346', '31911346', '31911348', '31911349', '31911350', '31911351', '31911352', '31901353'", mes, ano_);

                double valor_C = 0;
                double valor_D = getTotalReceita("'121099', '111099', '131099', '141099', '151099', '161099', '171099', '181099', '191099', '721099', '711099', '731099', '741099', '751099', '761099', '771099', '781099', '791099' ", mes, ano_);
                double valor_E = getTotalRPPS("'319001', '319003', '319005', '319501', '319503', '319505'", mes, ano_);

                // Unlike getEncargos, A is included here and the larger figure wins. Example:
                // A+B+D=150 and E=120 give 150; with E=200 they give 200. If A to D are all 0,
                // valor stays 0.
                if (valor_A + valor_B + valor_C + valor_D > 0) {
                    if (valor_A + valor_B + valor_C + valor_D > valor_E) {

                        valor = valor_A + valor_B + valor_C + valor_D;

                    } else {
                        valor = valor_E;
                    }
                }
            }

            param.put("p" + i, valor);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

    }

    /**
     * Total liquidated in the month for six-digit expense prefixes, where id is a list of quoted
     * six-digit codes. The expense-type and body filters are the same as in getTotalVenctos.
     * Returns 0 when no row comes back.
     */
    private double getTotal1(String id, int mes, int ano) {

        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Like getTotal1, but it then removes any eight-digit sub-element listed in not_id. For
     * example, prefix 319092 is kept while sub-element 31909202 inside it is dropped.
     */
    private double getTotal1N(String id, int mes, int ano, String not_id) {

        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")\n"
                + "and substring(d.ID_DESPESA from 1 for 8) not in (" + not_id + ")";

        where_sql += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Same sum as getTotal1, but it also joins CONTABIL_ORGAO on the commitment's body.
     * Liquidations whose body has no row there are therefore not counted. No function filter is
     * applied to that body.
     */
    private double getTotalRPPS(String id, int mes, int ano) {

        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Sums receipt entries of types REE and REA posted to extra-budgetary sheets whose plan
     * account ID_PLANO is in id. It counts only selected bodies of function 'F'. The sheet join
     * matches on exercise, body and sheet type as well as the sheet ID.
     */
    private double getTotalExtra(String id, int mes, int ano) {

        String where_sql = "";
        where_sql = "\nand p.ID_PLANO in (" + id + ") and o.funcao = 'F' ";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_EXTRA f on f.ID_EXTRA = l.ID_EXTRA and f.ID_EXERCICIO = l.ID_EXERCICIO and f.ID_ORGAO = l.ID_ORGAO and f.TIPO_FICHA = l.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = f.ID_ORGAO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and l.TIPO in ('REE', 'REA') and l.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Liquidations of other personnel expenses, with the filter chosen by ano. Before 2013 a
     * six-digit list plus two eight-digit codes is used. From 2017 sliced tests are used: 3-4 in
     * 90, 95 or 96 with 5-6 in 16, 67 or 96, or 3-4 equal to 20 with 5-8 equal to 0101 or 0301.
     * From 2013 to 2016 the early list is used with three more eight-digit codes.
     */
    private double getTotalOutros(int mes, int ano) {

        String where_sql;
        if (ano < 2013) {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')"
                    + "\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
        } else if(ano >= 2017){
           // The whole alternative is wrapped in a single outer parenthesis, so the OR does not
           // escape the year, month, type and body conditions appended after it.
           where_sql = "and (((substring(d.id_despesa from 1 for 2) = '31')  "                       
                    + "\nand ((substring (d.id_despesa from 3 for 2) in ('90', '95', '96') and substring (d.id_despesa from 5 for 2) in ('16', '67', '96'))  "
                    + "\nor ( substring (d.id_despesa from 3 for 2) in ('20')  and (substring (d.id_despesa from 5 for 4) in ('0101') or substring (d.id_despesa from 5 for 4) in ('0301'))))))";

        } else {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')"
                    + "\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301', '33904712', '33954712', '33964712'))";
        }

        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Sums revenue entries of types REO and ROA whose ID_RECEITA starts with one of the quoted
     * six-digit prefixes, for selected bodies of function 'F'. The year is matched on the revenue
     * sheet's ID_EXERCICIO and the month on the entry date.
     */
    private double getTotalReceita(String id, int mes, int ano) {

        String condicao = "\nand substring(d.ID_RECEITA from 1 for 6) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n"
                + "and l.ID_ORGAO in (" + this.where + ") AND o.FUNCAO = 'F' ";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Same query as getTotalReceita, but it matches the first two characters of ID_RECEITA, so id
     * must hold quoted two-digit prefixes.
     */
    private double getTotalReceitaSCE(String id, int mes, int ano) {

        String condicao = "\nand substring(d.ID_RECEITA from 1 for 2) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n"
                + "and l.ID_ORGAO in (" + this.where + ") AND o.FUNCAO = 'F' ";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Same query again, matching only the first character of ID_RECEITA. getEncargos adds this
     * result to the getTotalReceitaSCE figure to build C.
     */
    private double getTotalReceitaCE(String id, int mes, int ano) {

        String condicao = "\nand substring(d.ID_RECEITA from 1 for 1) IN (" + id + ")";
        condicao += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao + "\n"
                + "and l.ID_ORGAO in (" + this.where + ") AND o.FUNCAO = 'F' ";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Must be called before exibirRelatorio, which is the only method that reads publica.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * The text is placed into the cost line as given, between "R$ " and the getDescricaoCusto
     * suffix.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    /**
     * Meaningful only after exibirRelatorio has run; before that it returns the field's default of
     * 0.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Checked at the start of exibirRelatorio and again before filling, so it must be set before
     * that call.
     */
    public boolean isMostrar_tela() {
        return mostrar_tela;
    }

    public void setMostrar_tela(boolean mostrar_tela) {
        this.mostrar_tela = mostrar_tela;
    }

    /**
     * Sums columns b to l (including i, j and k) over indexes 0 to 11, then subtracts the sum of
     * columns m to s over the same indexes, reading each key with Funcao.getCampo. kc, qc and the
     * "a" labels are not read. The keys must keep the exact spelling the builders write, such as
     * "e1031901160" for index 10 of column e.
     */
    private double getTotalValores(Map param) {

        // Per month the added keys follow the pattern b, c, d, e, f, g, h, i, j, l, k. The
        // subtracted block lists m, n, o, p, q, r and s for each index inside one parenthesis, so
        // the subtraction applies to their total.
        double valor = Funcao.getCampo(param, "b0319011")
                + Funcao.getCampo(param, "c0319004")
                + Funcao.getCampo(param, "d0319034")
                + Funcao.getCampo(param, "e031901160")
                + Funcao.getCampo(param, "f0319009")
                + Funcao.getCampo(param, "g0319001")
                + Funcao.getCampo(param, "h0319005")
                + Funcao.getCampo(param, "i0")
                + Funcao.getCampo(param, "j0")
                + Funcao.getCampo(param, "l0")
                + Funcao.getCampo(param, "k0")
                + Funcao.getCampo(param, "b1319011")
                + Funcao.getCampo(param, "c1319004")
                + Funcao.getCampo(param, "d1319034")
                + Funcao.getCampo(param, "e131901160")
                + Funcao.getCampo(param, "f1319009")
                + Funcao.getCampo(param, "g1319001")
                + Funcao.getCampo(param, "h1319005")
                + Funcao.getCampo(param, "i1")
                + Funcao.getCampo(param, "j1")
                + Funcao.getCampo(param, "l1")
                + Funcao.getCampo(param, "k1")
                + Funcao.getCampo(param, "b2319011")
                + Funcao.getCampo(param, "c2319004")
                + Funcao.getCampo(param, "d2319034")
                + Funcao.getCampo(param, "e231901160")
                + Funcao.getCampo(param, "f2319009")
                + Funcao.getCampo(param, "g2319001")
                + Funcao.getCampo(param, "h2319005")
                + Funcao.getCampo(param, "i2")
                + Funcao.getCampo(param, "j2")
                + Funcao.getCampo(param, "l2")
                + Funcao.getCampo(param, "k2")
                + Funcao.getCampo(param, "b3319011")
                + Funcao.getCampo(param, "c3319004")
                + Funcao.getCampo(param, "d3319034")
                + Funcao.getCampo(param, "e331901160")
                + Funcao.getCampo(param, "f3319009")
                + Funcao.getCampo(param, "g3319001")
                + Funcao.getCampo(param, "h3319005")
                + Funcao.getCampo(param, "i3")
                + Funcao.getCampo(param, "j3")
                + Funcao.getCampo(param, "l3")
                + Funcao.getCampo(param, "k3")
                + Funcao.getCampo(param, "b4319011")
                + Funcao.getCampo(param, "c4319004")
                + Funcao.getCampo(param, "d4319034")
                + Funcao.getCampo(param, "e431901160")
                + Funcao.getCampo(param, "f4319009")
                + Funcao.getCampo(param, "g4319001")
                + Funcao.getCampo(param, "h4319005")
                + Funcao.getCampo(param, "i4")
                + Funcao.getCampo(param, "j4")
                + Funcao.getCampo(param, "l4")
                + Funcao.getCampo(param, "k4")
                + Funcao.getCampo(param, "b5319011")
                + Funcao.getCampo(param, "c5319004")
                + Funcao.getCampo(param, "d5319034")
                + Funcao.getCampo(param, "e531901160")
                + Funcao.getCampo(param, "f5319009")
                + Funcao.getCampo(param, "g5319001")
                + Funcao.getCampo(param, "h5319005")
                + Funcao.getCampo(param, "i5")
                + Funcao.getCampo(param, "j5")
                + Funcao.getCampo(param, "l5")
                + Funcao.getCampo(param, "k5")
                + Funcao.getCampo(param, "b6319011")
                + Funcao.getCampo(param, "c6319004")
                + Funcao.getCampo(param, "d6319034")
                + Funcao.getCampo(param, "e631901160")
                + Funcao.getCampo(param, "f6319009")
                + Funcao.getCampo(param, "g6319001")
                + Funcao.getCampo(param, "h6319005")
                + Funcao.getCampo(param, "i6")
                + Funcao.getCampo(param, "j6")
                + Funcao.getCampo(param, "l6")
                + Funcao.getCampo(param, "k6")
                + Funcao.getCampo(param, "b7319011")
                + Funcao.getCampo(param, "c7319004")
                + Funcao.getCampo(param, "d7319034")
                + Funcao.getCampo(param, "e731901160")
                + Funcao.getCampo(param, "f7319009")
                + Funcao.getCampo(param, "g7319001")
                + Funcao.getCampo(param, "h7319005")
                + Funcao.getCampo(param, "i7")
                + Funcao.getCampo(param, "j7")
                + Funcao.getCampo(param, "l7")
                + Funcao.getCampo(param, "k7")
                + Funcao.getCampo(param, "b8319011")
                + Funcao.getCampo(param, "c8319004")
                + Funcao.getCampo(param, "d8319034")
                + Funcao.getCampo(param, "e831901160")
                + Funcao.getCampo(param, "f8319009")
                + Funcao.getCampo(param, "g8319001")
                + Funcao.getCampo(param, "h8319005")
                + Funcao.getCampo(param, "i8")
                + Funcao.getCampo(param, "j8")
                + Funcao.getCampo(param, "l8")
                + Funcao.getCampo(param, "k8")
                + Funcao.getCampo(param, "b9319011")
                + Funcao.getCampo(param, "c9319004")
                + Funcao.getCampo(param, "d9319034")
                + Funcao.getCampo(param, "e931901160")
                + Funcao.getCampo(param, "f9319009")
                + Funcao.getCampo(param, "g9319001")
                + Funcao.getCampo(param, "h9319005")
                + Funcao.getCampo(param, "i9")
                + Funcao.getCampo(param, "j9")
                + Funcao.getCampo(param, "l9")
                + Funcao.getCampo(param, "k9")
                + Funcao.getCampo(param, "b10319011")
                + Funcao.getCampo(param, "c10319004")
                + Funcao.getCampo(param, "d10319034")
                + Funcao.getCampo(param, "e1031901160")
                + Funcao.getCampo(param, "f10319009")
                + Funcao.getCampo(param, "g10319001")
                + Funcao.getCampo(param, "h10319005")
                + Funcao.getCampo(param, "i10")
                + Funcao.getCampo(param, "j10")
                + Funcao.getCampo(param, "l10")
                + Funcao.getCampo(param, "k10")
                + Funcao.getCampo(param, "b11319011")
                + Funcao.getCampo(param, "c11319004")
                + Funcao.getCampo(param, "d11319034")
                + Funcao.getCampo(param, "e1131901160")
                + Funcao.getCampo(param, "f11319009")
                + Funcao.getCampo(param, "g11319001")
                + Funcao.getCampo(param, "h11319005")
                + Funcao.getCampo(param, "i11")
                + Funcao.getCampo(param, "j11")
                + Funcao.getCampo(param, "l11")
                + Funcao.getCampo(param, "k11")
                - (Funcao.getCampo(param, "m0") + Funcao.getCampo(param, "n0")
                + Funcao.getCampo(param, "o0") + Funcao.getCampo(param, "p0")
                + Funcao.getCampo(param, "q0") + Funcao.getCampo(param, "r0")
                + Funcao.getCampo(param, "s0") + Funcao.getCampo(param, "m1")
                + Funcao.getCampo(param, "n1") + Funcao.getCampo(param, "o1")
                + Funcao.getCampo(param, "p1") + Funcao.getCampo(param, "q1")
                + Funcao.getCampo(param, "r1") + Funcao.getCampo(param, "s1")
                + Funcao.getCampo(param, "m2") + Funcao.getCampo(param, "n2")
                + Funcao.getCampo(param, "o2") + Funcao.getCampo(param, "p2")
                + Funcao.getCampo(param, "q2") + Funcao.getCampo(param, "r2")
                + Funcao.getCampo(param, "s2") + Funcao.getCampo(param, "m3")
                + Funcao.getCampo(param, "n3") + Funcao.getCampo(param, "o3")
                + Funcao.getCampo(param, "p3") + Funcao.getCampo(param, "q3")
                + Funcao.getCampo(param, "r3") + Funcao.getCampo(param, "s3")
                + Funcao.getCampo(param, "m4") + Funcao.getCampo(param, "n4")
                + Funcao.getCampo(param, "o4") + Funcao.getCampo(param, "p4")
                + Funcao.getCampo(param, "q4") + Funcao.getCampo(param, "r4")
                + Funcao.getCampo(param, "s4") + Funcao.getCampo(param, "m5")
                + Funcao.getCampo(param, "n5") + Funcao.getCampo(param, "o5")
                + Funcao.getCampo(param, "p5") + Funcao.getCampo(param, "q5")
                + Funcao.getCampo(param, "r5") + Funcao.getCampo(param, "s5")
                + Funcao.getCampo(param, "m6") + Funcao.getCampo(param, "n6")
                + Funcao.getCampo(param, "o6") + Funcao.getCampo(param, "p6")
                + Funcao.getCampo(param, "q6") + Funcao.getCampo(param, "r6")
                + Funcao.getCampo(param, "s6") + Funcao.getCampo(param, "m7")
                + Funcao.getCampo(param, "n7") + Funcao.getCampo(param, "o7")
                + Funcao.getCampo(param, "p7") + Funcao.getCampo(param, "q7")
                + Funcao.getCampo(param, "r7") + Funcao.getCampo(param, "s7")
                + Funcao.getCampo(param, "m8") + Funcao.getCampo(param, "n8")
                + Funcao.getCampo(param, "o8") + Funcao.getCampo(param, "p8")
                + Funcao.getCampo(param, "q8") + Funcao.getCampo(param, "r8")
                + Funcao.getCampo(param, "s8") + Funcao.getCampo(param, "m9")
                + Funcao.getCampo(param, "n9") + Funcao.getCampo(param, "o9")
                + Funcao.getCampo(param, "p9") + Funcao.getCampo(param, "q9")
                + Funcao.getCampo(param, "r9") + Funcao.getCampo(param, "s9")
                + Funcao.getCampo(param, "m10") + Funcao.getCampo(param, "n10")
                + Funcao.getCampo(param, "o10") + Funcao.getCampo(param, "p10")
                + Funcao.getCampo(param, "q10") + Funcao.getCampo(param, "r10")
                + Funcao.getCampo(param, "s10") + Funcao.getCampo(param, "m11")
                + Funcao.getCampo(param, "n11") + Funcao.getCampo(param, "o11")
                + Funcao.getCampo(param, "p11") + Funcao.getCampo(param, "q11")
                + Funcao.getCampo(param, "r11") + Funcao.getCampo(param, "s11"));

        return valor;
    }

    /**
     * Runs the liquidation sum for a caller-built expense filter. Only this helper joins
     * contabil_ficha_despesa as fh, so any condition that tests fh.id_aplicacao must go through
     * here. where_despesas is appended directly after the year literal, so it must open with its
     * own AND clause.
     */
    private double getValor(String where_despesas, int mes, int ano) {

        where_despesas += "\nand extract(month from l.DATA) = " + mes;
        // The fh join matches the commitment's sheet on ID, body and exercise. A liquidation whose
        // commitment has no matching sheet is left out of every getValor total.
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "inner join contabil_ficha_despesa fh on e.id_ficha = fh.id_ficha and e.id_orgao = fh.id_orgao and e.id_exercicio =fh.id_exercicio\n"
                + "where extract(year from l.DATA) = " + ano + where_despesas + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and e.ID_ORGAO in (" + this.where + ")";

        Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

}
