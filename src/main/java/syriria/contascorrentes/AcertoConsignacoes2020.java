/*
 * Builds conta-corrente records for accounting account 895510000 from two database sources and
 * condenses them into a monthly accounting line. getEmpenhos reads last exercise's extra-budget
 * empenhos and asks Funcao.getValor for each one's balance up to a month. It keeps positive
 * balances as EmissaoEmpenho__ records in the shared listaEmp list, merging records that compare
 * equal, and returns them keyed by getIdCorrente. exportarSYRIRIA needs setOrgaos and
 * setIdExercicio called first; it turns each debit or credit side of a SYRIRIA_EMISSAO_EMPENHO row
 * that hits the account into an EmissaoEmpenho_ and accumulates entries that share a key.
 * getMapaContabil sums that map, and both queries run on the one Connection held in transacao.
 */
package syriria.contascorrentes;

import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;
import syriria.validar.ClassificacaoDespesaExecutiva;
import syriria.validar.NumeroLicitacao;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds conta-corrente entries of account 895510000. They come either from last year's
 * extra-budget empenhos (getEmpenhos) or from SYRIRIA_EMISSAO_EMPENHO (exportarSYRIRIA).
 * getMapaContabil totals them into one line for the account.
 */
public class AcertoConsignacoes2020 {

     /**
      * Lives as long as the instance and is never cleared, so a second getEmpenhos call on the
      * same object starts with the previous call's records, which the merge loop can then fold new
      * rows into.
      */
     private final List<EmissaoEmpenho__> listaEmp = new ArrayList<>();

      /**
       * Only setAcesso assigns this field; the Acesso constructor reads the connection from its
       * argument but does not store the argument itself.
       */
      private Acesso acesso;
    /**
     * The connection every query in this class runs on, set by either constructor or by
     * setTransacao.
     */
    private Connection transacao;

    /**
     * Inserted into the IN clause of exportarSYRIRIA through Util.quotarStr; it stays null until
     * setOrgaos is called.
     */
    private String orgaos;
    /**
     * Bound as the exercise parameter of exportarSYRIRIA and used there as the empenho year when a
     * row's ID_EXERCICIO_EMPENHO reads as 0; it is 0 until setIdExercicio is called.
     */
    private int idExercicio;


    /**
     * Uses acesso only to obtain the connection; the acesso field remains null.
     */
    public AcertoConsignacoes2020(Acesso acesso) {
        transacao = acesso.getConexao();
    }

   /**
    * Uses the given connection directly; orgaos and idExercicio must still be set before
    * exportarSYRIRIA is called.
    */
   public AcertoConsignacoes2020(Connection trans) {
        transacao = trans;
    }

    /**
     * Collapses all entries from exportarSYRIRIA into one MovimentoMensal_ for 895510000, with both
     * natures "C". codTribunal is the one of the last entry visited in HashMap order. With no
     * entries, one line with zero totals and órgão 0 is still returned. Any exception is printed
     * and an empty map is returned.
     */
    public Map<CodigoContabil_,MovimentoMensal_> getMapaContabil() {

        // Receives at most one entry, keyed by the CodigoContabil_ built below, so callers see
        // either one line or an empty map.
        Map<CodigoContabil_,MovimentoMensal_> mapaContabil = new HashMap<>();

        try {
        Map<String,ContaCorrente> empenhosAbertos = exportarSYRIRIA();
        
        double valorInicial =  0d;
        double valorFinal =  0d;
        double valorCredito =  0d;
        double valorDebito =  0d;
        int codTribunal = 0;
        
        // The raw Map.Entry type is why the value needs the cast on the next line.
        for (Map.Entry e : empenhosAbertos.entrySet()) {
            ContaCorrente c = (ContaCorrente)e.getValue();
            codTribunal = c.getCodTribunalOrgao();
            // All four totals add every entry regardless of órgão or nature; for example, entries
            // with credit movements 100.0 and 50.0 give valorCredito 150.0.
            valorCredito += c.getMovimentoContabil().getMovimentoCreditoDbl();
            valorDebito += c.getMovimentoContabil().getMovimentoDebitoDbl();
            valorFinal += c.getMovimentoContabil().getSaldoFinalDbl();
            valorInicial += c.getMovimentoContabil().getSaldoInicialDbl();
            
        }
        
            // Built after the loop, so with several órgãos in the data the code carries only the
            // one taken from the last entry visited.
            CodigoContabil_ co = new CodigoContabil_("895510000", codTribunal);
            
            MovimentoMensal_ mm = new MovimentoMensal_(); 
           
            mm.setCodigoContabil(co);
          
            // Each total goes through two setter overloads, first as a double and then as the text
            // produced by Util.extrairStr.
            mm.getMovimentoContabil().setSaldoFinal(valorFinal);
            mm.getMovimentoContabil().setSaldoFinal(Util.extrairStr(valorFinal));
            mm.getMovimentoContabil().setSaldoInicial(valorInicial);
            mm.getMovimentoContabil().setSaldoInicial(Util.extrairStr(valorInicial));        
            mm.getMovimentoContabil().setMovimentoCredito(valorCredito);
            mm.getMovimentoContabil().setMovimentoCredito(Util.extrairStr(valorCredito));
            mm.getMovimentoContabil().setMovimentoDebito(valorDebito);
            mm.getMovimentoContabil().setMovimentoDebito(Util.extrairStr(valorDebito));
            // Both natures are fixed to "C" whatever the sign of the summed balances.
            mm.getMovimentoContabil().setNatFinal("C");
            mm.getMovimentoContabil().setNatInicial("C");
            
        mapaContabil.put(mm.getCodigoContabil(), mm);

        } catch (Exception ex) {
            ex.printStackTrace();
        } 

        return mapaContabil;
    }
    
    /**
     * Queries CONTABIL_EMPENHO for órgão Global.Orgao.id in exercise Global.exercicio minus 1,
     * expense types EME and EEA, extra fichas whose plan account starts with 2188101 or 2188201,
     * and dates in months up to mes. It joins each row back through ID_ORIGEM_EXTRA to the
     * originating empenho for budget classification and creditor. novoMapa selects the returned
     * map: true gives EmissaoEmpenho_ copies, false gives the EmissaoEmpenho__ records themselves.
     * SQL errors propagate as SQLException.
     */
    public Map<String,ContaCorrente> getEmpenhos(int mes,boolean novoMapa)throws SQLException {
                          
        // The órgão is quoted with Util.quotarStr while the year and month go in as plain
        // integers. Because FORNECEDOR and the ficha joins are INNER joins on EO columns, a row
        // with no originating empenho yields NULLs there and drops out despite the LEFT JOIN.
        // ORDER BY E.DATA makes rows, and therefore merges, arrive in date order.
        String sql = "SELECT E.DATA, EO.ID_EMPENHO AS EMP_ORGIGEM, E.ID_EXERCICIO AS ID_EXERCICIO_EXTRA,"
                + " EO.ID_EXERCICIO AS ID_EXERCICIO_ORIGEM,"
                + " E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, E.VALOR, E.HISTORICO, E.DOCUMENTO,"
                + " fd.ID_PROGRAMA AS PROGRAMA, fd.ID_PROJETO AS ACAO, de.id_despesa AS DESPESA, substring(fd.ID_RECURSO from 1 for 2) AS RECURSO, fd.ID_APLICACAO as APLICACAO, \n" +
                "substring (fd.ID_UNIDADE FROM 1 FOR 2) AS orgao,substring (fd.ID_UNIDADE FROM 3 FOR 2) AS UO_, substring (fd.ID_UNIDADE FROM 5 FOR 2) AS UE_, \n" +
                "fu.ID_FUNCAO AS FUNCAO, su.ID_FUNCAO AS SUBFUNCAO, o.id_tribunal,  ue.id_tribunal as UE, uo.id_tribunal as UO, cc.tipo_convenio, eo.tipo_empenho, f.CPF_CNPJ, f.id_tipo, EO.ADIANTAMENTO, EO.ID_MODALIDADE, EO.ID_LICITACAO, EO.ID_FICHA\n" +
                "FROM CONTABIL_EMPENHO E\n" +
                "inner JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                "LEFT JOIN contabil_empenho eo ON eo.ID_REGEMPENHO = e.ID_ORIGEM_EXTRA  \n" +
                "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EO.ID_FORNECEDOR AND F.ID_ORGAO = EO.ID_ORGAO\n" +
                "inner JOIN CONTABIL_FICHA_DESPESA fd ON fd.ID_FICHA = eo.id_ficha  AND fd.ID_EXERCICIO = eo.id_exercicio AND fd.id_orgao = eo.id_orgao \n" +
                "inner JOIN contabil_despesa de ON de.ID_REGDESPESA = eo.ID_SUBELEMENTO\n" +
                "INNER JOIN contabil_funcao su ON su.ID_REGFUNCAO = fd.ID_REGFUNCAO\n" +
                "INNER JOIN contabil_funcao fu ON fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
                "INNER JOIN contabil_orgao o on o.id_orgao = fd.id_orgao\n" +
                "INNER JOIN contabil_unidade ue on ue.id_unidade = fd.id_unidade AND ue.ID_EXERCICIO = fd.ID_EXERCICIO AND ue.ID_ORGAO = fd.ID_ORGAO\n" +
                "INNER JOIN contabil_unidade uo on ue.id_parente = uo.id_unidade AND uo.ID_EXERCICIO = fd.ID_EXERCICIO AND uo.ID_ORGAO = fd.ID_ORGAO\n" +
                "INNER JOIN contabil_plano_conta pc ON pc.ID_REGPLANO = fh.ID_REGPLANO AND pc.ID_EXERCICIO = fh.ID_EXERCICIO\n" +
                "LEFT JOIN contabil_convenio cc ON cc.id_convenio = eo.id_convenio and cc.id_orgao = eo.id_orgao \n" +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_EXERCICIO = " + (Global.exercicio -1)
                + "\nAND E.TIPO_DESPESA IN ('EME', 'EEA')\n" +
                "AND substring (pc.id_plano FROM  1 for 7) IN ('2188101', '2188201')" +
                "\nAND extract(month from E.DATA) <= " + mes
                + " ORDER BY E.DATA";
        // A new Statement is created on the shared connection for each call.
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        System.out.println(sql);
      
        while (qry.next()) {
            
            // The balance comes from Funcao.getValor for the extra empenho at month mes, not from
            // the row's VALOR column; zero or negative results skip the row entirely, so no record
            // is built for it.
            double valor = Funcao.getValor(transacao, qry.getInt("ID_EMPENHO"), mes, qry.getInt("ID_EXERCICIO_EXTRA"), Global.Orgao.id);
            
            if(valor > 0) {

      
            EmissaoEmpenho__ ee = new EmissaoEmpenho__();

            Entidade_ e = new Entidade_();
            // The entity uses the id_tribunal codes of the órgão and of the two unit levels rather
            // than internal ids.
            e.setOrgao(qry.getInt("id_tribunal")); 
            e.setUO(qry.getInt("UO"));
            e.setUE(qry.getInt("UE"));
            ee.setEntidadeOrcamentaria(e);
            ee.setAcao(qry.getString("ACAO"));

            // The first two characters of APLICACAO are dropped and, when fewer than 7 remain, the
            // rest goes through Util.Texto.strZeroDireita with width 7. A null APLICACAO makes
            // substring throw, which ends getEmpenhos with the exception.
            String aplicacao = qry.getString("APLICACAO").substring(2);
                if(aplicacao.length() < 7) {
                aplicacao = Util.Texto.strZeroDireita(aplicacao, 7);
                }

            ee.setCodigoAplicacao(aplicacao);
            ee.setFonteRecursos(qry.getString("RECURSO"));
            ee.setPrograma(qry.getString("PROGRAMA"));
            ee.setSubFuncao(qry.getString("SUBFUNCAO"));
            ee.setFuncao(qry.getString("FUNCAO"));
            ee.setContaContabil("895510000");
            // Year and number come from the originating empenho, not the extra one, so several
            // extra empenhos drawn from the same origin produce the same getIdCorrente.
            ee.getNumeroEmpenho().setAno(qry.getInt("ID_EXERCICIO_ORIGEM"));
            ee.getNumeroEmpenho().setNumero(qry.getInt("EMP_ORGIGEM"));
            ee.setTipoConvenio(qry.getString("TIPO_CONVENIO"));
            // setClassificacaoDespesa keeps only the first 8 characters, so a DESPESA shorter than
            // 8 characters or null throws here.
            ee.setClassificacaoDespesa(qry.getString("DESPESA"));

                // Only the final balance is set on this movement; the initial balance and the
                // debit and credit movements keep the defaults of MovimentoContabil_.
                MovimentoContabil_ mc = new MovimentoContabil_();
                mc.setNatFinal("C");
                mc.setNatInicial("C");
                mc.setSaldoFinal(valor);

                ee.setMovimentoContabil(mc);

            // "S" maps to "1"; null or any other value maps to "0".
            String regimeDespesa  = (qry.getString("ADIANTAMENTO") == null ? "0" : qry.getString("ADIANTAMENTO").equals("S") ? "1" : "0");
            ee.setRegimeDespesa(regimeDespesa);

            int tipo = qry.getInt("ID_TIPO");

            String cpf_cnpj = qry.getString("CPF_CNPJ");

            // ID_TIPO chooses the identification: 1 builds a CNPJ, 2 a CPF, 3 an identificação
            // especial, and any other value a generic inscription carrying the type. Any exception
            // is printed and the record is kept, without that identification.
            try {

                switch (tipo) {

                    case 1:
                        ee.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));  
                        break;

                    case 2:
                        ee.getCredor().setCPF(new CPF_(cpf_cnpj));  
                        break;

                    case 3:
                        ee.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                        break;

                    default:                                //OUTROS
                        ee.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String tipo_empenho = Funcao.getTipoEmpenhoSyriria(qry.getString("TIPO_EMPENHO"));

                ee.setTipoEmpenho(tipo_empenho);

            // The JDBC date is stored as text through Util.parseDateToXML; getDataEmissao later
            // parses it back with the pattern yyyy-MM-dd.
            ee.setDataEmissao(new java.util.Date(qry.getDate("DATA").getTime()));

                // When an earlier record equals ee, that record is removed and its final balance
                // is added to ee's movement, so ee replaces it when it is added at the end of this
                // iteration; for example, 100.0 already stored plus this row's 40.0 leaves one
                // record holding 140.0. The break right after remove stops the for-each iterator
                // before it can advance over the modified list.
                for (EmissaoEmpenho__ eee : listaEmp) {
                    if (ee.equals(eee)) {
                        listaEmp.remove(eee);             
                        mc.setSaldoFinal(mc.getSaldoFinalDbl()+eee.getMovimentoContabil().getSaldoFinalDbl());
                        eee.setMovimentoContabil(mc);
                        break;
                    }            
                }

                // Modalities 1, 2, 3, 4, 7, 8 and 10 get a DespesaComLicitacao_ holding the code
                // and the licitação number; 5, 6 and 9 get the code as despesa sem licitação.
                // Every record that reaches listaEmp therefore has exactly one of the two, which
                // getLicitacaoDespesa relies on.
                int id_modalidade = qry.getInt("ID_MODALIDADE");
                switch(id_modalidade) {
                case 1: case 2: case 3: case 4: 
                case 7: case 8: case 10: {
                DespesaComLicitacao_ dl = new DespesaComLicitacao_();   
                dl.setCodigoComLicitacao(String.valueOf(id_modalidade));

                    try {
                        // An invalid number raises NumeroLicitacaoInvalido; the catch lets the
                        // record go on with only the modality code set.
                        dl.setNumeroLicitacao(qry.getString("ID_LICITACAO"));
                    } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                        int ie = qry.getInt("ID_EMPENHO");

                        String s ="Empenho: " + ie + "/" + qry.getInt("ID_EXERCICIO_ORIGEM");
                    }

                    ee.setCodigoComLicitacao(dl);
                    break;
                }

                case 5: case 6: case 9: {
                ee.setDespesaSemLicitacao(String.valueOf(id_modalidade));
                break;
                }

                // continue skips setIdFicha and listaEmp.add, so a row with any other modality
                // produces no record.
                default : continue;
                }

                ee.setIdFicha(qry.getInt("ID_FICHA"));

            listaEmp.add(ee);
        
            }

        }  
        
        // Sorts listaEmp ascending by the text of getIdCorrente; the list keeps this order for
        // later calls, while the HashMaps built below do not keep it.
        Collections.sort(listaEmp, new Comparator<EmissaoEmpenho__>() {

            @Override
            public int compare(EmissaoEmpenho__ o1, EmissaoEmpenho__ o2) {

               return o1.getIdCorrente().compareTo(o2.getIdCorrente());

            }
        });

        // mapaAuxiliar holds the EmissaoEmpenho__ records themselves and mapaNovoAuxiliar holds
        // EmissaoEmpenho_ copies; in both, a later list entry with the same key overwrites an
        // earlier one.
        Map<String,ContaCorrente> mapaAuxiliar = new HashMap<>();
        Map<String,ContaCorrente> mapaNovoAuxiliar =  new HashMap<>();

        for (EmissaoEmpenho__ emp : listaEmp) {
            mapaAuxiliar.put(emp.getIdCorrente(), emp);
        }

        // The copy takes the same getter values field by field; TipoConvenio and idFicha are not
        // passed to the EmissaoEmpenho_ copy.
        for (EmissaoEmpenho__ emp : listaEmp) {

            EmissaoEmpenho_ e = new EmissaoEmpenho_();
            e.setAcao(emp.getAcao());
            e.setClassificacaoDespesa(emp.getClassificacaoDespesa());
            e.setCodigoAplicacao(emp.getCodigoAplicacao());
            e.setCodigoComLicitacao(emp.getCodigoComLicitacao());
            e.setContaContabil(emp.getContaContabil());
            e.setCredor(emp.getCredor());
            e.setDataEmissao(emp.getDataEmissao());
            e.setDespesaSemLicitacao(emp.getDespesaSemLicitacao());
            e.setEntidadeOrcamentaria(emp.getEntidadeOrcamentaria());
            e.setFonteRecursos(emp.getFonteRecursos());
            e.setFuncao(emp.getFuncao());
            e.setMovimentoContabil(emp.getMovimentoContabil());
            e.setNumeroEmpenho(emp.getNumeroEmpenho());
            e.setPrograma(emp.getPrograma());
            e.setRegimeDespesa(emp.getRegimeDespesa());
            e.setSubFuncao(emp.getSubFuncao());
            e.setTipoEmpenho(emp.getTipoEmpenho());
            // The copy is keyed by its own getIdCorrente, computed by EmissaoEmpenho_ rather than
            // by EmissaoEmpenho__.
            mapaNovoAuxiliar.put(e.getIdCorrente(),e);

        }

       return novoMapa ? mapaNovoAuxiliar :  mapaAuxiliar;

    }
    
    /**
     * Holds the fields of one conta-corrente record for getEmpenhos. getIdCorrente gives the key
     * used for merging and map lookup, and getContasCorrentes gives the ordered field values. As a
     * non-static inner class it can only be created through an instance of the enclosing class.
     */
    public class EmissaoEmpenho__ extends ContaCorrente implements HistoricoEmpenho,CredorFornecedorDevedor {

        /**
         * Entidade_, Numero_, Identificacao_ and MovimentoContabil_ start as new objects so
         * callers can fill them through their getters, as getEmpenhos does with getNumeroEmpenho
         * and getCredor, without creating them first.
         */
        private Entidade_ EntidadeOrcamentaria = new Entidade_();
        private String Funcao;
        private String SubFuncao;
        private String Programa;
        private String Acao;
        private String ClassificacaoDespesa;
        private String FonteRecursos;
        private String CodigoAplicacao;
        private Numero_ NumeroEmpenho = new Numero_();
        private String TipoEmpenho;
        private String TipoConvenio;
        private Identificacao_ Credor = new Identificacao_();
        private String RegimeDespesa;
        private DespesaComLicitacao_ DespesaComLicitacao;
        private String DespesaSemLicitacao;
        /**
         * Kept as text: setDataEmissao writes it through Util.parseDateToXML, getDataEmissao
         * parses it as yyyy-MM-dd, and getContasCorrentes converts it with Util.parseSqlToBrDate.
         */
        private String DataEmissao;
        private String ContaContabil;
        private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();
        private int idFicha;

        @Override
        public Entidade_ getEntidadeOrcamentaria() {
            return EntidadeOrcamentaria;
        }

        public void setEntidadeOrcamentaria(Entidade_ EntidadeOrcamentaria) {
            this.EntidadeOrcamentaria = EntidadeOrcamentaria;
        }

        public String getFuncao() {
            return Funcao;
        }

        public void setFuncao(String Funcao) {
            this.Funcao = Funcao;
        }

        public String getSubFuncao() {
            return SubFuncao;
        }

        public void setSubFuncao(String SubFuncao) {
            this.SubFuncao = SubFuncao;
        }

        public String getPrograma() {
            return Programa;
        }

        public void setPrograma(String Programa) {
            this.Programa = Programa;
        }

        public String getAcao() {
            return Acao;
        }

        public void setAcao(String Acao) {
            this.Acao = Acao;
        }

        public String getClassificacaoDespesa() {
            return ClassificacaoDespesa;
        }

        public void setClassificacaoDespesa(String ClassificacaoDespesa) {
            // Keeps the first 8 characters; for example, "3390300199" is stored as "33903001". A
            // shorter value throws StringIndexOutOfBoundsException and null throws
            // NullPointerException.
            this.ClassificacaoDespesa = ClassificacaoDespesa.substring(0, 8);
        }

        public String getFonteRecursos() {
            return FonteRecursos;
        }

        public void setFonteRecursos(String FonteRecursos) {
            this.FonteRecursos = FonteRecursos;
        }

        public String getCodigoAplicacao() {
            return CodigoAplicacao;
        }

        public void setCodigoAplicacao(String CodigoAplicacao) {
            this.CodigoAplicacao = CodigoAplicacao;
        }

        public String getTipoEmpenho() {
            return TipoEmpenho;
        }

        public void setTipoEmpenho(String TipoEmpenho) {
            this.TipoEmpenho = TipoEmpenho;
        }

        public Identificacao_ getCredor() {
            return Credor;
        }

        public void setCredor(Identificacao_ Credor) {
            this.Credor = Credor;
        }

        public String getRegimeDespesa() {
            return RegimeDespesa;
        }

        public void setRegimeDespesa(String RegimeDespesa) {
            this.RegimeDespesa = RegimeDespesa;
        }

        public java.util.Date getDataEmissao() {
            // A new formatter is created on each call. A parse failure is rethrown as
            // RuntimeException, and a DataEmissao that was never set makes parse throw as well.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return f.parse(DataEmissao);
            } catch (ParseException ex) {
                throw new RuntimeException(ex);
            }
        }

        public void setDataEmissao(java.util.Date DataEmissao) {
            this.DataEmissao = Util.parseDateToXML(DataEmissao);

        }

        @Override
        public String getContaContabil() {
            return ContaContabil;
        }

        @Override
        public void setContaContabil(String ContaContabil) {
            this.ContaContabil = ContaContabil;
        }

        @Override
        public MovimentoContabil_ getMovimentoContabil() {
            return MovimentoContabil;
        }

        @Override
        public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
            this.MovimentoContabil = MovimentoContabil;
        }

        public void setNumeroEmpenho(Numero_ NumeroEmpenho) {
            this.NumeroEmpenho = NumeroEmpenho;
        }

        @Override
        public Numero_ getNumeroEmpenho() {
            return NumeroEmpenho;
        }

        /**
         * The sem-licitação code takes precedence; otherwise the result is the licitação modality
         * code followed directly by its number, and with neither field set the dereference of
         * DespesaComLicitacao throws.
         */
        public String getLicitacaoDespesa() {

            if (DespesaSemLicitacao != null) {
                return DespesaSemLicitacao;
            }

            return DespesaComLicitacao.getCodigoComLicitacao() + DespesaComLicitacao.getNumeroLicitacao();
        }

        @Override
        protected String[] getContasCorrentes() {

            // The array order fixes the order of the conta-corrente fields, so reordering it
            // changes the layout of every record produced from this class.
            return new String[]{
                        EntidadeOrcamentaria.toString(),
                        Funcao,
                        SubFuncao,
                        Programa,
                        Acao,
                        ClassificacaoDespesa,
                        FonteRecursos,
                        CodigoAplicacao,
                        NumeroEmpenho.toString(),
                        TipoEmpenho,
                        Credor.toString(),
                        RegimeDespesa,
                        getLicitacaoDespesa(),
                       Util.parseSqlToBrDate(DataEmissao)
                    };

        }

        public DespesaComLicitacao_ getCodigoComLicitacao() {
            return DespesaComLicitacao;
        }

        public void setCodigoComLicitacao(DespesaComLicitacao_ CodigoComLicitacao) {
            this.DespesaComLicitacao = CodigoComLicitacao;
        }

        public String getDespesaSemLicitacao() {
            return DespesaSemLicitacao;
        }

        public void setDespesaSemLicitacao(String DespesaSemLicitacao) {
            this.DespesaSemLicitacao = DespesaSemLicitacao;
        }

        @Override
        public String getIdCorrente() {
            // Concatenates account, entity id and empenho id with no separator, so two records for
            // the same account, entity and empenho share a key even when their other fields
            // differ.
            return ContaContabil + EntidadeOrcamentaria.getId() + NumeroEmpenho.getId();
        }

        @Override
        public int getOrdemExportacao() {
            // Returns the constant 9 for every record of this class.
            return 9;
        }

        @Override
        public int getCodTribunalOrgao() {
            // Returns the tribunal code of the órgão, which getMapaContabil reads for the
            // accounting code.
            return EntidadeOrcamentaria.getOrgao();
        }

        @Override
        public int getIdTipoFornecedor() {
            // Both creditor accessors delegate to the Identificacao_ set by the ID_TIPO switch.
            return this.getCredor().getTipoFornecedor();
        }

        @Override
        public String getIdFornedor() {
            return this.getCredor().getIdSemTipo();
        }
        
        public String getTipoConvenio() {
            return TipoConvenio;
        }

        public void setTipoConvenio(String TipoConvenio) {
            this.TipoConvenio = TipoConvenio;
        }

        public int getIdFicha() {
            return idFicha;
        }

        public void setIdFicha(int idFicha) {
            this.idFicha = idFicha;
        }

    }

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public Connection getTransacao() {
        return transacao;
    }

    /**
     * Replaces the connection used by the next getEmpenhos or exportarSYRIRIA call.
     */
    public void setTransacao(Connection trans) {
        transacao = trans;
    }

    /**
     * Reads SYRIRIA_EMISSAO_EMPENHO rows touching 895510000 for the órgãos given in setOrgaos and
     * the exercise given in setIdExercicio; both must be set beforehand. orgaos goes into the IN
     * clause through Util.quotarStr. Each side of a row that hits 895510000 builds its own entry,
     * keyed by getIdCorrente.
     */
    public Map<String, ContaCorrente> exportarSYRIRIA() {

     // Entries are keyed by getIdCorrente of EmissaoEmpenho_, and the first entry stored for a key
     // absorbs later ones.
     Map<String,ContaCorrente> emissao_empenho = new HashMap<>();

    // Both the debit and the credit account of each row are tested against this one-element set.
    Set<String> contasset = new HashSet<>();
    contasset.add("895510000");

    try {
      // orgaos is concatenated into the IN list, while the exercise and the month are bound as
      // parameters 1 and 2.
      String sql = "select\n" +
"NATUREZA_DEBITO,\n" +
"NATUREZA_CREDITO,\n" +
"ID_REGPLANO_DEBITO,\n" +
"ID_REGPLANO_CREDITO,\n" +
"ID_PLANO_DEBITO,\n" +
"ID_PLANO_CREDITO,\n" +
"ID_TRIBUNAL,\n" +
"ID_RECURSO,\n" +
"ID_APLICACAO,\n" +
"SUBFUNCAO,\n" +
"FUNCAO,\n" +
"UE,\n" +
"UO,\n" +
"ID_DESPESA,\n" +
"ID_REGSUBFUNC,\n" +
"ID_REGFUNCAO,\n" +
"ID_REGDESPESA,ID_PROGRAMA,\n" +
"ID_PROJETO,\n" +
"TIPO,\n" +
"ID_FORNECEDOR,\n" +
"ID_TIPO,\n" +
"ID_LICITACAO,\n" +
"ID_MODALIDADE,\n" +
"DATA,\n" +
"ID_REGEMPENHO,\n" +
"ID_EXERCICIO,\n" +
"ID_EXERCICIO_EMPENHO,\n" +
"TIPO_EMPENHO,\n" +
"CPF_CNPJ,\n" +
"ID_ORGAO,\n" +
"MES,\n" +
"VALOR,\n" +
"ID_EMPENHO,\n" +
"TIPO_CONVENIO\n" +
"from SYRIRIA_EMISSAO_EMPENHO\n" +
"where ID_ORGAO in ("+Util.quotarStr(orgaos)+") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('895510000') or ID_PLANO_CREDITO in ('895510000')) and MES = ? ";

        System.out.println(sql);
    PreparedStatement ps2 = this.transacao.prepareStatement(sql);
    ps2.setInt(1, idExercicio);
    // The month parameter is always 0, so only rows with MES 0 come back; as a result the MES < 1
    // branch below always moves VALOR into the opening balance.
    ps2.setInt(2, 0);

    ResultSet rs = ps2.executeQuery();

    while (rs.next()) {

        String id_debito = rs.getString("ID_PLANO_DEBITO");
        String id_credito = rs.getString("ID_PLANO_CREDITO");

        // A row whose debit and credit accounts are both 895510000 produces two entries, the debit
        // one first.
        if (contasset.contains(id_debito)) {

            EmissaoEmpenho_ e = new EmissaoEmpenho_();  

            String id_despesa = rs.getString("ID_DESPESA");
            // getInt returns 0 for SQL NULL too, so both a NULL and a 0 in ID_EXERCICIO_EMPENHO
            // fall back to idExercicio.
            int idExercicioEmp = rs.getInt("ID_EXERCICIO_EMPENHO") == 0 ? idExercicio : rs.getInt("ID_EXERCICIO_EMPENHO");

            // A classification that ClassificacaoDespesaExecutiva rejects for that year with "A"
            // is cut to its first 8 characters before the remapping below.
            if(!ClassificacaoDespesaExecutiva.isDespesaValida(id_despesa,idExercicioEmp, "A")) {

                id_despesa = id_despesa.substring(0, 8);

            }

            // These remaps run in order on the possibly truncated code; for example, a 2019
            // empenho with "33903001" becomes "33903299". The four checks below depend on
            // Global.exercicio being 2020, not on idExercicio.
            if(idExercicioEmp < 2020 && id_despesa.startsWith("339032")) {
                id_despesa = "33903299";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("32902102")) {
                id_despesa = "32902101";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("46907102")) {
                id_despesa = "46907101";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("31901160")) {
                id_despesa = "31901175";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("33903957")) {
                id_despesa = "33904099";
            }

            e.setClassificacaoDespesa(id_despesa);
            e.setContaContabil(id_debito);
            e.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
            e.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
            e.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

            // Stays "" when ID_APLICACAO is null or its tail is not a number: the null check below
            // has no body, and the exception from substring or parseInt is caught and only "ERRO"
            // is printed.
            String id_aplica = "";

            if(rs.getString("ID_APLICACAO") == null) {

            }

            try {
                // If fewer than 7 characters follow the first 3, the first 3 are kept and the
                // trimmed rest is parsed as an integer and passed to Util.Texto.strZero with width
                // 4; for "1105" that is "110" plus strZero(5, 4). Longer values are kept whole.
                if(rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0,3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3).trim()), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }
            } catch (Exception ex) {
                System.out.println("ERRO");
            }

            e.setCodigoAplicacao(id_aplica);
            e.setFonteRecursos(rs.getString("ID_RECURSO"));
            e.setFuncao(rs.getString("FUNCAO"));
            e.setSubFuncao(rs.getString("SUBFUNCAO"));
            e.setAcao(rs.getString("ID_PROJETO"));
            e.setPrograma(rs.getString("ID_PROGRAMA"));
            e.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
            e.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

            // TIPO "A" maps to "1" and anything else to "0"; a NULL TIPO makes equals throw, which
            // ends the read.
            String regimeDespesa  = (rs.getString("TIPO").equals("A") ? "1" : "0");
            e.setRegimeDespesa(regimeDespesa);

            // Same modality rules as getEmpenhos, except that other modalities keep the row here
            // with neither licitação field set.
            int id_modalidade = rs.getInt("ID_MODALIDADE");

            switch(id_modalidade) {
                    case 1: case 2: case 3: case 4: 
                    case 7: case 8: case 10: {
                    DespesaComLicitacao_ dl = new DespesaComLicitacao_();   
                    dl.setCodigoComLicitacao(String.valueOf(id_modalidade));

                        try {
                            dl.setNumeroLicitacao(rs.getString("ID_LICITACAO"));
                        } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                            int ie = rs.getInt("ID_EMPENHO");

                            String s ="Empenho: " + ie + "/" + rs.getInt("ID_EXERCICIO_EMPENHO");
                        }

                        e.setCodigoComLicitacao(dl);
                        break;
                    }

                    case 5: case 6: case 9: {
                    e.setDespesaSemLicitacao(String.valueOf(id_modalidade));
                    break;
                    }

                    default : rs.getInt("ID_EMPENHO");
            }

            boolean problemaId = false;

          // Only the three invalid-identifier exceptions are caught, leaving the creditor without
          // that identification; anything else thrown in the switch reaches the outer catch and
          // stops the read.
          String cpf_cnpj = rs.getString("CPF_CNPJ");
          int tipo = rs.getInt("ID_TIPO");

          try {

                switch (tipo) {

                    case 1:
                        e.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));  
                        break;

                    case 2:
                        e.getCredor().setCPF(new CPF_(cpf_cnpj));  
                        break;

                    case 3:
                        e.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                        break;

                    default:                                //OUTROS
                        e.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));

                }

            } catch (CPF_.CPFInvalidoException ex) {
               problemaId = true;
            } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                problemaId = true;
            } catch (CNPJ_.CNPJInvalidoException ex) {
                problemaId = true; 
            }

            rs.getInt("ID_FORNECEDOR");

            String tipo_empenho = Funcao.getTipoEmpenhoSyriria(rs.getString("TIPO_EMPENHO"));

            if(tipo_empenho != null) {
                if(tipo_empenho.equals("")) {

                }
            }
            e.setTipoEmpenho(    tipo_empenho);                
            
            // The convenio type is filled only when the global exercise is 2020 or later.
            if(Global.exercicio >= 2020) {  
                e.setTipoConvenio(rs.getString("TIPO_CONVENIO"));
            }
            
            e.setDataEmissao(new java.util.Date(rs.getDate("DATA").getTime()));

            //valor 
            double vl = rs.getDouble("VALOR");

            double vl_inicial = 0;

            // Month 0 stands for the opening position, so the value becomes vl_inicial and the
            // movement vl becomes 0.
            if(rs.getInt("MES") < 1) {
              vl_inicial = vl;
              vl = 0;
            }

            // On the debit side the opening value and the movement go in the second and fourth
            // positions, while the credit side puts them in the first and third; the boolean is
            // true when this side's nature is "C". The entry is kept only when
            // fixarMovimentoContabil returns true.
            if(MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                // verificar se a chave ja existe

                
                ContaCorrente cc = emissao_empenho.get(e.getIdCorrente());

                // The first entry for a key is stored as built; later entries with the same key
                // add only their movement to it through MovimentoContabil_.acumular, and their
                // other fields are discarded.
                if(cc == null) {
                    emissao_empenho.put(e.getIdCorrente(), e);
                } else {
                    MovimentoContabil_.acumular(cc.getMovimentoContabil(), e.getMovimentoContabil());
                }
                
            }
            
        }
        
        // Mirrors the debit branch with the credit account and NATUREZA_CREDITO; invalid licitação
        // numbers are ignored silently here.
        if (contasset.contains(id_credito)) {

            EmissaoEmpenho_ e = new EmissaoEmpenho_();  

            String id_despesa = rs.getString("ID_DESPESA");
            int idExercicioEmp = rs.getInt("ID_EXERCICIO_EMPENHO") == 0 ? idExercicio : rs.getInt("ID_EXERCICIO_EMPENHO");

            // Same truncation as on the debit side, but it is skipped when ID_DESPESA is null.
            if(!ClassificacaoDespesaExecutiva.isDespesaValida(id_despesa,idExercicioEmp, "A") && id_despesa != null) {

                id_despesa = id_despesa.substring(0, 8);

            }

            if(idExercicioEmp < 2020 && id_despesa.startsWith("339032")) {
                id_despesa = "33903299";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("32902102")) {
                id_despesa = "32902101";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("46907102")) {
                id_despesa = "46907101";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("31901160")) {
                id_despesa = "31901175";
            }

            if(Global.exercicio == 2020 && id_despesa.startsWith("33903957")) {
                id_despesa = "33904099";
            }

            e.setClassificacaoDespesa(id_despesa);
            e.setContaContabil(id_credito);
            e.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
            e.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
            e.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

            String id_aplica = "";

            if(rs.getString("ID_APLICACAO") == null) {

            }

            try {

                if(rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                    id_aplica = rs.getString("ID_APLICACAO").substring(0,3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3).trim()), 4);
                } else {
                    id_aplica = rs.getString("ID_APLICACAO");
                }

            } catch (Exception ex) {
                System.out.println("ERRO");
            }

            e.setCodigoAplicacao(id_aplica);
            e.setFonteRecursos(rs.getString("ID_RECURSO"));
            e.setFuncao(rs.getString("FUNCAO"));
            e.setSubFuncao(rs.getString("SUBFUNCAO"));
            e.setAcao(rs.getString("ID_PROJETO"));
            e.setPrograma(rs.getString("ID_PROGRAMA"));
            e.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
            e.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

            String regimeDespesa  = (rs.getString("TIPO").equals("A") ? "1" : "0");
            e.setRegimeDespesa(regimeDespesa);

            int id_modalidade = rs.getInt("ID_MODALIDADE");
            
            switch(id_modalidade) {
                    case 1: case 2: case 3: case 4: 
                    case 7: case 8: case 10: {
                    DespesaComLicitacao_ dl = new DespesaComLicitacao_();   
                    dl.setCodigoComLicitacao(String.valueOf(id_modalidade));

                        try {
                            dl.setNumeroLicitacao(rs.getString("ID_LICITACAO"));
                        } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                        }

                        e.setCodigoComLicitacao(dl);
                        break;
                    }

                    case 5: case 6: case 9: {
                    e.setDespesaSemLicitacao(String.valueOf(id_modalidade));
                    break;
                    }

                    default : break;
            }

            boolean problemaId = false;

          String cpf_cnpj = rs.getString("CPF_CNPJ");
          int tipo = rs.getInt("ID_TIPO");

          try {

                switch (tipo) {

                    case 1:
                        e.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));  
                        break;

                    case 2:
                        e.getCredor().setCPF(new CPF_(cpf_cnpj));  
                        break;

                    case 3:
                        e.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                        break;

                    default:                                //OUTROS
                        e.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));

                }

            } catch (CPF_.CPFInvalidoException ex) {
               problemaId = true;
            } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                problemaId = true;
            } catch (CNPJ_.CNPJInvalidoException ex) {
                problemaId = true; 
            }

            rs.getInt("ID_FORNECEDOR");

            String tipo_empenho = Funcao.getTipoEmpenhoSyriria(rs.getString("TIPO_EMPENHO"));

            if(tipo_empenho == null) {
                rs.getInt("ID_EMPENHO");
            }
            e.setTipoEmpenho(tipo_empenho);           
            
            if(Global.exercicio >= 2020) {  
                e.setTipoConvenio(rs.getString("TIPO_CONVENIO"));
            }

            e.setDataEmissao(new java.util.Date(rs.getDate("DATA").getTime()));

            //valor 
            double vl = rs.getDouble("VALOR");

            double vl_inicial = 0;

            if(rs.getInt("MES") < 1) {
              vl_inicial = vl;
              vl = 0;
            }
            
            // Credit-side positions for fixarMovimentoContabil; entries that share a key
            // accumulate into the first stored one exactly as on the debit side.
            if(MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), vl_inicial, 0, vl, 0 ,rs.getString("NATUREZA_CREDITO").equals("C"))) {

                // verificar se a chave ja existe

                ContaCorrente cc = emissao_empenho.get(e.getIdCorrente());

                if(cc == null) {
                    emissao_empenho.put(e.getIdCorrente(), e);
                } else {
                    MovimentoContabil_.acumular(cc.getMovimentoContabil(), e.getMovimentoContabil());
                }
            } 
        }

      }

    } catch (Exception ex) {
        // Any exception stops reading further rows; the stack trace is printed and the entries
        // accumulated so far are still returned.
        ex.printStackTrace();
    }   

   return emissao_empenho;
 } 
    
    
    public String getOrgaos() {
        return orgaos;
    }

    /**
     * Must be called before exportarSYRIRIA; the text is quoted by Util.quotarStr inside the IN
     * clause.
     */
    public void setOrgaos(String orgaos) {
        this.orgaos = orgaos;
    }

    public int getIdExercicio() {
        return idExercicio;
    }

    /**
     * Must be called before exportarSYRIRIA; the value is bound as ID_EXERCICIO and used as the
     * fallback empenho year.
     */
    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }

    
    
}
