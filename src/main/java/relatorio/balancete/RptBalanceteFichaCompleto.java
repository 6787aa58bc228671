/*
 * Builds and shows or prints a synthetic expense balance report with one row per budget record
 * ("ficha") and expense item. A constructor stores the filters and opens a progress dialog.
 * exibirRelatorio then calls getRelatorio, which runs one listing query and, for each row,
 * aggregate queries through getEmpenhado, getLiquidado, getPagamento, getMovimento and
 * getEspecial. Those rows become Tabela beans that are filled into a compiled Jasper template,
 * together with header and signature parameters. The month, exercise, orgao list and optional date
 * range held in the fields are shared by every query builder. Callers are expected to construct
 * the object and then call exibirRelatorio once, which disposes the dialog.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptBalanceteFichaCompleto {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Month number compared against EXTRACT(MONTH ...) in the queries; it is ignored whenever
     * periodo is true.
     */
    private int mes;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * When true, every query method filters by the data_inicial..data_final range instead of by
     * month; only the second constructor can set it.
     */
    private Boolean periodo = false;
    private Date data_inicial;
    private Date data_final;
    /**
     * Pasted verbatim inside "IN (...)" in every query, so it must be SQL text listing orgao ids
     * separated by commas.
     */
    private String where;
    /**
     * True opens an on-screen viewer; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Chooses both the report title and the formula used for divida in getRelatorio.
     */
    private Boolean pelaEmpenhada = false;

    /**
     * Month-based variant: periodo stays false, so no dates are needed or parsed.
     */
    public RptBalanceteFichaCompleto(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, Boolean pelaEmpenhada) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.pelaEmpenhada = pelaEmpenhada;
        this.titulo = titulo;
        this.where = where;
        
        // The dialog is shown immediately, and update(getGraphics()) forces it to paint before the
        // long query work blocks the calling thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public RptBalanceteFichaCompleto(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, Boolean pelaEmpenhada, String data1, String data2, boolean periodo) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;
        // The dates are parsed from Brazilian-format strings only in period mode; otherwise they
        // stay null, which is fine because every read of them is guarded by periodo.
        if (this.periodo) {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);

        }
        this.exercicio = exercicio;
        this.pelaEmpenhada = pelaEmpenhada;
        this.titulo = titulo;
        this.where = where;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the rows first, which advances the progress bar, then gathers header and signature
     * parameters, fills the template and finally disposes the progress dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // The header uses the globally selected orgao, not the where list used for the figures.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        // If this lookup fails, the name, city, state and crest stay null and the report is still
        // filled.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Verifica se contem imagem
        ImageIcon brasao = new ImageIcon();
        // The logo parameter is added only when crest bytes exist, so the template must cope with
        // it being absent.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        String subtitulo = "";

        // Example: titulo "MARÇO" and exercicio "2013" give "REFERÊNCIA: MARÇO/2013"; in period
        // mode the two formatted dates are shown instead.
        if (periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }

        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        // Reads the first row of the exercise record for Global.exercicio to get three name and
        // position pairs for the signature block.
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);

        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);

        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // The title names the variant so readers know whether divida was taken from the committed
        // or the liquidated amount.
        if (pelaEmpenhada) {
            parametros.put("titulo", "BALANCETE SINTÉTICO DA DESPESA - DÍVIDA PELA EMPENHADA");
        } else {
            parametros.put("titulo", "BALANCETE SINTÉTICO DA DESPESA");
        }
        if (brasao_bytes != null)
            parametros.put("img", gif_data);

        JasperPrint impressao = null;

        try {
            // The compiled template is loaded from the classpath; any failure while loading,
            // filling, viewing or printing lands in the catch below.
            InputStream input = getClass().getResourceAsStream("/rpt/balanceteficha_completo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false prints
                // without opening a print dialog.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the caught failure, so the dialog is always closed
        // once the report is done.
        progress.dispose();

    }

    /**
     * Returns Tabela beans in ficha order; for every row with an expense item it issues nine
     * aggregate queries, plus two credit queries per new ficha.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        // The LEFT JOINs keep fichas that have no commitments, with null expense columns, and
        // DISTINCT collapses the many commitments into one row per ficha and expense item. Column
        // indexes used below: 0 expense code, 1 name, 2 expense registry id, 3 ficha, 4 budgeted
        // value. The ORDER BY keeps each ficha's rows together, which the fichaOld check relies
        // on.
        String sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FICHA, F.VL_ORCADA " +
                "\nFROM CONTABIL_FICHA_DESPESA F" +
                "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = F.ID_FICHA AND E.ID_ORGAO = F.ID_ORGAO AND E.ID_EXERCICIO = F.ID_EXERCICIO" +
                "\nLEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                "\nWHERE F.ID_EXERCICIO = " + this.exercicio +
                "\nAND F.ID_ORGAO IN (" + where + ")" +
                "\nORDER BY F.ID_FICHA, D.ID_DESPESA";
        System.out.println(sql);

        Vector qry = acesso.getMatrizPura(sql);

        // The maximum is size-1 because the loop sets progress from 0 to size-1.
        progress.setMaxProgress(qry.size() - 1);

        Object[] itm;
        // Zero means no ficha has been processed yet.
        int fichaOld = 0;

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            // Ficha
            tab.setFicha("FICHA: " + Util.extrairInteiro(itm[3]));

            // Despesa
            // Verifica se ficha possui dados de empenhos
            if (Util.extrairStr(itm[0]) != null && !Util.extrairStr(itm[0]).equals("")) {
                // The code is masked with Global.exercicio, not this.exercicio; the pattern has
                // eight # positions before 2013 and eleven from 2013 on.
                if (Global.exercicio < 2013) {
                    tab.setDespesa(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
                } else {
                    tab.setDespesa(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
                }

                // Valores para o campo (EMPENHADO)
                double vl_valor1 = getEmpenhado(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]), mes);
                double vl_valor2 = getEmpenhado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes);

                //Obter empenho do mês anterior.
                double empenhada_anterior = getEmpenhado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes - 1);

                tab.setValor1(vl_valor1); // mensal
                tab.setValor2(vl_valor2); // até o mês
                tab.setEmpenhada_anterior(empenhada_anterior);

                // Valores para o campo (LIQUIDADO)
                double vl_valor3 = getLiquidado(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]), mes);
                double vl_valor4 = getLiquidado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes);

                //Obter processada do mês anterior.
                double processada_anterior = getLiquidado(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes - 1);

                tab.setValor3(vl_valor3); // mensal
                tab.setValor4(vl_valor4); // até o mês
                tab.setProcessada_anterior(processada_anterior);

                // Valores para o campo (PAGAMENTO)
                double saldo1 = vl_valor2 - vl_valor4;
                double vl_valor5 = getPagamento(Util.extrairStr(itm[2]), true, Util.extrairInteiro(itm[3]), mes);
                double vl_valor6 = getPagamento(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes);

                //Obter pagamento do mês anterior.
                double pagto_anterior = getPagamento(Util.extrairStr(itm[2]), false, Util.extrairInteiro(itm[3]), mes - 1);

                tab.setSaldo1(saldo1);
                tab.setValor5(vl_valor5); // mensal
                tab.setValor6(vl_valor6); // até o mês

                tab.setPagto_anterior(pagto_anterior);

                // Example with valor2 = 1000, valor4 = 600 and valor6 = 450: divida is 550 when
                // pelaEmpenhada is true and 150 when it is false.
                if (pelaEmpenhada) {
                    tab.setDivida(vl_valor2 - vl_valor6);
                } else {
                    tab.setDivida(vl_valor4 - vl_valor6);
                }
            }

            // Verifica se é necessário obter os valores: SEM REPETIR
            if (fichaOld == 0 || fichaOld != Util.extrairInteiro(itm[3])) {
                
                double vl_movimento = getMovimento(Util.extrairInteiro(itm[3]));
                double vl_especial = getEspecial(Util.extrairInteiro(itm[3]));
                double vl_orcada = Util.extrairDouble(itm[4]);
                
                // Orçada
                tab.setOrcada(vl_orcada);
                // Movimento
                tab.setMovimento(vl_movimento);
                // Recursos
                tab.setRecursos((vl_orcada + vl_movimento + vl_especial));

                fichaOld = Util.extrairInteiro(itm[3]);
            }

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums commitment values of types EMO and EOA for one ficha and expense registry id within the
     * exercise and orgao list. The mes parameter shadows the field, so the previous-month calls
     * really use mes - 1. An aggregate with no GROUP BY always returns a single row, which is why
     * get(0) is read even when nothing matches.
     */
    public double getEmpenhado(String id_despesa, boolean mensal, int id_ficha, int mes) {

        String condicao = "";
        if (this.periodo) {
            condicao = "  AND E.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM E.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM E.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(E.VALOR)" +
                    "\nFROM CONTABIL_EMPENHO E" +
                    "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" +
                    "\nWHERE E.ID_EXERCICIO = " + this.exercicio +
                    "\nAND E.ID_ORGAO IN (" + where + ")" +
                    "\nAND E.ID_FICHA = " + id_ficha +
                    "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') " +
                    "\nAND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa) + condicao;

        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums additional credits on fichas of type O or S, always cumulative up to the field mes, or
     * over the date range in period mode.
     */
    public double getMovimento(int idFicha) {

        String condicao = "";
        if (this.periodo) {
            condicao = "  AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }
        String sql = "SELECT SUM(C.VALOR) " +
                "\nFROM CONTABIL_CREDITO C " +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO" +
                "\nWHERE FH.TIPO_FICHA IN ('O', 'S')" +
                "\nAND C.ID_ORGAO IN (" + where + ")" +
                "\nAND C.ID_EXERCICIO = " + this.exercicio +
                "\nAND C.ID_FICHA = " + idFicha + "\n" + condicao;

        Vector qry = this.acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
    

    /**
     * Same as getMovimento, but over fichas of type E or X; the result is used only in the
     * recursos total.
     */
    public double getEspecial(int idFicha) {

        String condicao = "";
        if (this.periodo) {
            condicao = "  AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }
        
        String sql = "SELECT SUM(C.VALOR) " +
                "\nFROM CONTABIL_CREDITO C " +
                "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO" +
                "\nWHERE FH.TIPO_FICHA IN ('E', 'X')" +
                "\nAND C.ID_ORGAO IN (" + where + ")" +
                "\nAND C.ID_EXERCICIO = " + this.exercicio +
                "\nAND C.ID_FICHA = " + idFicha + "\n" + condicao;

        Vector qry = this.acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations of commitments of types EMO, EOA, SEO and SOA, with orgao, ficha and
     * expense item taken from the commitment.
     */
    public double getLiquidado(String id_despesa, boolean mensal, int id_ficha, int mes) {

        String condicao = "";
        if (this.periodo) {
            condicao = "  AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
        String sql = "SELECT SUM(L.VALOR)" +
                "\nFROM CONTABIL_LIQUIDACAO L " +
                "\nINNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO " +
                "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO" +
                "\nWHERE EXTRACT(YEAR FROM L.DATA) = " + this.exercicio +
                "\nAND EM.ID_ORGAO IN (" + where + ")" +
                "\nAND EM.ID_FICHA = " + id_ficha +
                "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa) + condicao;

        Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums payments linked to commitments of the same four types, filtered by the payment's
     * exercise id and by the commitment's orgao, ficha and expense item, with the same monthly,
     * cumulative or range condition.
     */
    public double getPagamento(String id_despesa, boolean mensal, int id_ficha, int mes) {

        String condicao = "";
        if (this.periodo) {
            condicao = "  AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(P.VALOR)" +
                    "\nFROM CONTABIL_PAGAMENTO P " +
                    "\nINNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO " +
                    "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO" +
                    "\nWHERE P.ID_EXERCICIO = " + this.exercicio +
                    "\nAND EM.ID_ORGAO IN (" + where + ")" +
                    "\nAND EM.ID_FICHA = " + id_ficha +
                    "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
                    "\nAND D.ID_REGDESPESA = " + Util.quotarStr(id_despesa) + condicao;

        Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so getter names must match the
     * template's field names. getRelatorio never sets funcional, unidade or saldo, so they keep
     * their defaults. Rows for a ficha without commitments carry only the ficha label and, on the
     * first row, the credit totals.
     */
    public class Tabela {

        private String ficha;
        private String funcional;
        private String unidade;
        private String despesa;
        private double orcada;
        private double movimento;
        private double recursos;
        private double valor1;
        private double valor2;
        private double saldo;
        private double valor3;
        private double valor4;
        private double saldo1;
        private double valor5;
        private double valor6;
        private double divida;
        private double empenhada_anterior;
        private double processada_anterior;
        private double pagto_anterior;

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getMovimento() {
            return movimento;
        }

        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getRecursos() {
            return recursos;
        }

        public void setRecursos(double recursos) {
            this.recursos = recursos;
        }

        public String getFuncional() {
            return funcional;
        }

        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        public double getEmpenhada_anterior() {
            return empenhada_anterior;
        }

        public void setEmpenhada_anterior(double empenhada_anterior) {
            this.empenhada_anterior = empenhada_anterior;
        }

        public double getProcessada_anterior() {
            return processada_anterior;
        }

        public void setProcessada_anterior(double processada_anterior) {
            this.processada_anterior = processada_anterior;
        }

        public double getPagto_anterior() {
            return pagto_anterior;
        }

        public void setPagto_anterior(double pagto_anterior) {
            this.pagto_anterior = pagto_anterior;
        }
    }
}
