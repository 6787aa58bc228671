package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DescritorContabil_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import relatorio.syriria.RptContaContabilSyriria;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {

    private BalanceteContabilGeral_[] balancetesAconsolidar;
    
    /**
     * These fields are static, so they are shared by every export running in the same JVM.
     */
    private static boolean parar=false;
    private static double total_debito;
    private static double total_credito;

    // Esses auxiliares ("diff_") acumulam os valores de movimentação das contas
    // duvidosas, que não estão em nível 6 e não estão sendo exportadas para o syriria.
    private static double diff_total_debito;
    private static double diff_total_credito;
    /**
     * Read by the SQL in both recursive methods, so it must be set before either runs.
     */
    private static Integer id_exercicio;
    private boolean exibirDlg = true;
    private Map mapaAnterior = null;
    
    
    /**
     * Adds vl_credito and vl_debito to the movement of cc and then to every ancestor, one level
     * per call. A missing movement is created with zero balances and appended to both saida and
     * mapaContabil. The walk stops when both values are zero or when the account code becomes
     * null.
     */
    private static void acertarContaContabilRecursivo(Acesso acesso, double vl_credito, double vl_debito, CodigoContabil_ cc, List<MovimentoMensal_> saida, String natureza, Map< CodigoContabil_, MovimentoMensal_ > mapaContabil, String naturezaFilho){
            
            if(vl_credito == 0 && vl_debito == 0)
              return;  // Nada a fazer se os valores estão zerados!
            if(cc.getContaContabil() != null){
                  // Não tratar as contas de categoria 1, ou seja, aquelas com mascara do tipo '#' que não possuem código.
                  MovimentoMensal_ mm = mapaContabil.get(cc);
                  String nat = null;
                  if(mm == null){
                      // Se o movimento não existe, significa que não está marcado "exportado" no plano de conta.
                      // Mas note que o movimento virá desta classe porque é necessário gerar todos os movimentos acumulados
                      // de uma conta caso o integrador não o enviou.
                      
                      // O movimento recriado é registrado no 'mapaContabil';
                      System.out.println("Movimento contábil não encontrado e criado: " + cc.getContaContabil() );
                      mm = new MovimentoMensal_();
                      CodigoContabil_ cc_novo = new CodigoContabil_();
                      cc_novo.setContaContabil( cc.getContaContabil() );
                      cc_novo.setEntidadeCtb( cc.getEntidadeCtb() );
                      mm.setCodigoContabil( cc_novo );
                      if(natureza == null){
                          StringBuilder sql = new StringBuilder();
                          sql.append("select first 1 NATUREZA from CONTABIL_PLANO_CONTA ");
                          sql.append("where ID_EXERCICIO = ").append( id_exercicio ).append(" ");
                          sql.append("and ID_PLANO = ").append( Util.quotarStr( cc.getContaContabil() ) ).append(" ");
                          sql.append("and NATUREZA is not null and NATUREZA <> ''");
                          natureza = nat = acesso.getPrimeiroValorStr( acesso.getConexao(), sql.toString() );
                          
                          if( nat == null ){
                              if (naturezaFilho == null) {
                                  // Reached only when neither the plan nor the child provides a
                                  // nature for a movement that has to be created.
                                  throw new IllegalArgumentException("A conta '" + mm.getCodigoContabil().getContaContabil() + "' está sem natureza ou não cadastrada!");
                              }
                              nat = naturezaFilho;
                          }
                      }else{
                          nat = natureza;
                      }
                      mm.getMovimentoContabil().setNatFinal(nat);
                      mm.getMovimentoContabil().setNatInicial(nat);
                      mm.getMovimentoContabil().setSaldoFinal(0.0);
                      mm.getMovimentoContabil().setSaldoInicial(0.0);
                      mm.getMovimentoContabil().setMovimentoCredito(0.0);
                      mm.getMovimentoContabil().setMovimentoDebito(0.0);
                      mapaContabil.put( cc, mm );
                      saida.add( mm );
                  }
                  double deb = vl_debito + mm.getMovimentoContabil().getMovimentoDebitoDbl();
                  double cred =  vl_credito + mm.getMovimentoContabil().getMovimentoCreditoDbl();
                  mm.getMovimentoContabil().setMovimentoDebito( deb );
                  mm.getMovimentoContabil().setMovimentoCredito(cred);
                  
                  // Credit balances are signed positive and debit balances negative. Example:
                  // opening 100 D gives ini = -100; with cred 30 and deb 50, fin = -120, stored as
                  // SaldoFinal 120 with NatFinal "D".
                  double ini = mm.getMovimentoContabil().getSaldoInicialDbl() * (mm.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                  double fin = ini + cred - deb;
                  if(fin != mm.getMovimentoContabil().getSaldoFinalDbl() ){
                      String natfin;
                      if( fin < 0 ){
                          natfin = "D";
                          fin *= -1.0;
                      }else
                          natfin = "C";
                      mm.getMovimentoContabil().setSaldoFinal(fin);
                      mm.getMovimentoContabil().setNatFinal(natfin);
                  }
                  // Propagar os valores para a conta pai:
                  cc = mm.clonar().getCodigoContabil();
                  cc.setContaContabil( getPrimeiroPai( acesso, cc.getContaContabil() ) );
                  // The original vl_credito and vl_debito are passed up, not the accumulated
                  // totals, so each ancestor receives only this delta. nat becomes the parent's
                  // natureza. When this movement already existed, nat is still null, so the parent
                  // looks its own up in the database. The child's NatInicial is the fallback.
                  acertarContaContabilRecursivo( acesso, vl_credito, vl_debito, cc, saida, nat, mapaContabil, mm.getMovimentoContabil().getNatInicial());
            }
      }
    
    
    
    
    /**
     * With mes null, all three root names are registered so that any balancete file can be read.
     * Otherwise only the name for that month is registered.
     */
    public static void prepararXStream(XStream xstream, Integer mes, int id_exercicio){
        if(mes == null){
            xstream.alias( "BalanceteContabilGeral", BalanceteContabilGeral_.class );
            xstream.alias( "BalanceteContabilGeral_13", BalanceteContabilGeral_.class );
            xstream.alias( "BalanceteContabilGeral_14", BalanceteContabilGeral_.class );
        }else{
            // Example: mes 13 maps the root element "BalanceteContabilGeral_13".
            if(mes >= 13){
                // Permitir o dezembro comum em um mês chamado de "BalanceteContabilGeral" e
                // os encerramentos em "BalanceteContabilGeral_MMM"
                xstream.alias( "BalanceteContabilGeral_" + mes, BalanceteContabilGeral_.class );
            }else{
                xstream.alias( "BalanceteContabilGeral", BalanceteContabilGeral_.class );
            }
        }
        

        // Definições do descritor:
        xstream.aliasField("gen:AnoExercicio", DescritorContabil_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContabil_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContabil_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContabil_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContabil_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", DescritorContabil_.class, "MesExercicio");

        // Definir casos especiais do Attribute:
        xstream.useAttributeFor("xmlns", Attribute.class );
        xstream.useAttributeFor("xmlns_aux", Attribute.class );
        xstream.useAttributeFor("xmlns_gen", Attribute.class );
        xstream.useAttributeFor("xmlns_xsi", Attribute.class );
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class );

        xstream.useAttributeFor("Modalidade", Attribute.class );
        xstream.useAttributeFor("Tipo", Attribute.class );

        // Names containing a colon cannot be Java fields, so the fields use an underscore and are
        // renamed here.
        xstream.aliasAttribute("xmlns:aux", "xmlns_aux" );
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen" );
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi" );
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation" );

        // Nomes diferentes dos da classe:
        xstream.alias("MovimentoMensal", MovimentoMensal_.class );

        // The same "gen:Numero" element name is used by all three identification classes.
        xstream.aliasField("gen:Numero", CNPJ_.class, "Numero");
        xstream.aliasField("gen:Numero", CPF_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoEspecial_.class, "Numero");

        // Movements are written directly under the balancete root, with no wrapping element.
        xstream.addImplicitCollection(BalanceteContabilGeral_.class, "MovimentoContabil");

        // Registrar o Attributo-converter
        xstream.registerConverter( new AttributeConverter() );
    }
    
    
    /**
     * Merges entradas with every movement of balancetesAconsolidar into entradas itself, and keeps
     * a second copy of each movement under entity 0 as the aggregate of all entities. The list
     * passed in is modified.
     */
    public static void consolidarBalancete(Connection c, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, List<MovimentoMensal_> entradas, BalanceteContabilGeral_[] balancetesAconsolidar, Acesso ac, int mes, ExportarContasCorrentes corrente, String subver){
        // Primeira coisa: descobrir quantos elementos estarão em 'entradas' para otimizar o mapeamento.
        int count=0;
        for( BalanceteContabilGeral_ b : balancetesAconsolidar )
            count += b.getMovimentoContabil().size();
        count += entradas.size();

        // Construir o seguinte mapa contabil para facilitar a consolidação:
        Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap<>(count, (float) 1 );

        // OBS: Agregar os dados também na entidade 0 (ex: entidade=120 -> entidade=0)
        List novasEntradas = new ArrayList<>(count);

        for( MovimentoMensal_ m : entradas ){
            mapaContabil.put( m.getCodigoContabil(), m );
            MovimentoMensal_ m_agreg = m.clonar();
            m_agreg.getCodigoContabil().setEntidadeCtb(0);
            mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
            novasEntradas.add(m_agreg);
        }
        // New entries are appended after the loop, because adding to entradas while iterating it
        // would throw ConcurrentModificationException.
        entradas.addAll(novasEntradas);
        novasEntradas = null;

        // Juntar os blocos de balancetes nessa lista:
        for( BalanceteContabilGeral_ b : balancetesAconsolidar ){
            for( MovimentoMensal_ mm : b.getMovimentoContabil() ){
                // Se já existir, acumular, se não adicionar na lista:
                MovimentoMensal_ m_exportado = mapaContabil.get( mm.getCodigoContabil() );
                if( m_exportado == null ){
                    // mm itself is stored, not a copy, so later acumular calls modify the object
                    // that still belongs to b.
                    entradas.add(mm);
                    mapaContabil.put( mm.getCodigoContabil(), mm );
                }else{
                    // Acumular:
                    MovimentoMensal_.acumular( m_exportado, mm, id_exercicio, subver );
                }

                // Realizar essa acumulação também para a entidade 0:
                MovimentoMensal_ m_agreg = mm.clonar();
                // The entity-0 key comes from a clone so that mm keeps its own entity.
                m_agreg.getCodigoContabil().setEntidadeCtb(0);
                m_exportado = mapaContabil.get( m_agreg.getCodigoContabil() );
                if( m_exportado == null ){
                    entradas.add( m_agreg );
                    mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
                }else{
                    // Acumular:
                    MovimentoMensal_.acumular(m_exportado, m_agreg, getId_exercicio(), subver);
                }
            }
        }

        // Revisar se tem algum movimento no mapa anterior que não está presente na lista:
        if( mapaAnterior != null ){
            Set<Integer> entIgnorar = new HashSet<>();
            if( balancetesAconsolidar != null ){
                for( BalanceteContabilGeral_ bal : balancetesAconsolidar ){
                    // The entities of the consolidated balances are passed as entIgnorar to
                    // preencherSaldoAnterior.
                    entIgnorar.add( bal.getDescritor().Entidade );
                }
            }
            List<MovimentoMensal_> xtra = preencherSaldoAnterior(c, mapaAnterior, entradas, mapaContabil, entIgnorar, corrente);
            // Copiar para a entidade 0:
            for( MovimentoMensal_ mm : xtra ){
                MovimentoMensal_ m_agreg = mm.clonar();
                m_agreg.getCodigoContabil().setEntidadeCtb(0);
                MovimentoMensal_ m_exportado = mapaContabil.get( m_agreg.getCodigoContabil() );
                if( m_exportado == null ){
                    entradas.add( m_agreg );
                    mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
                }
            }
        }
    }
    
    
    public static String getEddydataComment(){
        return  "<!--\nEmpresa Exemplo\n" +
                    "Contabilidade - ver. " + Global.versao.getVersao() + "\n" +
                "-->\n";
    }

    
    public static void salvar(BalanceteContabilGeral_ b, String caminho, LogInterface log) throws FileNotFoundException{
        String xml = null;
        
        // The underscore is replaced by a single "_" instead of the default "__", so fields such
        // as xmlns_aux produce the intended names.
        XStream x = new XStream(new XppDriver( new XmlFriendlyReplacer("_-", "_")));
        ExportarContasContabeis.prepararXStream(x, b.getDescritor().getMesExercicio(), b.getDescritor().AnoExercicio );
        
        

        log.setAndamento("Gerando XML...");
        
        xml = x.toXML( b );
        // The prolog declares ISO-8859-1, so the encoding used by criarArquivoTexto must match it.
        xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + getEddydataComment() + xml;
        xml = xml.replaceAll("\\x81", "");  // Note-se que o Java reclama quando usa-se o caracter em questão.

        log.setAndamento("Salvando XML...");
        Util.criarArquivoTexto(caminho, xml);
    }
    
    
    /**
     * Report failures are only printed, and the caller is not told.
     */
    public static void emitir(Acesso acesso, Connection transacao, BalanceteContabilGeral_ b){
        String subtitulo = ": " + b.getDescritor().TipoDocumento;
        RptContaContabilSyriria contabil = new RptContaContabilSyriria(acesso, transacao, "CONTAS CONTÁBEIS", subtitulo, b);
        try {
            contabil.emitir(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isExibirDlg() {
        return exibirDlg;
    }

    public void setExibirDlg(boolean exibirDlg) {
        this.exibirDlg = exibirDlg;
    }

    public Map getMapaAnterior() {
        return mapaAnterior;
    }

    public void setMapaAnterior(Map mapaAnterior) {
        this.mapaAnterior = mapaAnterior;
    }
    
    /**
     * Result of one subtree in exportarRecursivo. vl_anterior is unsigned and credito gives its
     * nature.
     */
    private static class DadosBalancete{

        
        
        private double vl_debito;
        private double vl_credito;
        private double vl_anterior;
        private boolean credito;
        private String id_plano;
        private boolean exportou;

        
        public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior, String id_plano, boolean credito, boolean exportou){
            setVl_debito(vl_debito);
            setVl_credito(vl_credito);
            setVl_anterior(vl_anterior);
            setId_plano(id_plano);
            setCredito(credito);
            setExportou(exportou);
        }

        public double getVl_debito() {
            return vl_debito;
        }

        public void setVl_debito(double vl_debito) {
            this.vl_debito = vl_debito;
        }

        public double getVl_credito() {
            return vl_credito;
        }

        public void setVl_credito(double vl_credito) {
            this.vl_credito = vl_credito;
        }

        public double getVl_anterior() {
            return vl_anterior;
        }

        public void setVl_anterior(double vl_anterior) {
            this.vl_anterior = vl_anterior;
        }

        public String getId_plano() {
            return id_plano;
        }

        public void setId_plano(String id_plano) {
            this.id_plano = id_plano;
        }

        public boolean isCredito() {
            return credito;
        }

        public void setCredito(boolean credito) {
            this.credito = credito;
        }

        public boolean isExportou() {
            return exportou;
        }

        public void setExportou(boolean exportou) {
            this.exportou = exportou;
        }
        
        
    }
    /**
     * Walks the plan tree depth first from id_regplano and returns the subtree's month debits and
     * credits, its unsigned opening balance with its nature, and whether anything in it was
     * exported. It returns null once parar is set.
     */
    private static DadosBalancete exportarRecursivo(int id_regplano, List<MovimentoMensal_> entradas, int nivel, String id_orgao, int id_tribunal, LogInterface log, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, ExportarContasCorrentes corrente, String str_progresso, Map<String, MovimentoMensal_> mapaExportados, String subver) throws SQLException{
        if(parar)
            return null;
        double vl_debito = 0, vl_credito = 0, saldo_inicial = 0.0;
        boolean naturezaInicialCredito = false;
        String orgao = (id_orgao == null)? "" : " and R.ID_ORGAO = " + Util.quotarStr(id_orgao);
        String sql = "select NATUREZA, NIVEL, ID_PLANO from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + id_regplano;
        ResultSet qry;
        qry = transacao.createStatement().executeQuery(sql);
        // Assumes the account exists. No check is made on the result of next().
        qry.next();
        String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
        String id_plano = qry.getString("ID_PLANO");
        qry.getStatement().close();

        // O saldo inicial deverá ser calculado somente quando "mapaAnterior == null":
        if(mapaAnterior == null){
            sql = "select SUM(R.VL_DEBITO), SUM(R.VL_CREDITO) from CONTABIL_PLANO_CONTA P\n" +
                  "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
                  "where R.MES < " + mes + " and R.ID_EXERCICIO = " + getId_exercicio() + orgao + " and P.ID_REGPLANO = " + id_regplano;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Opening balance is debits minus credits of the months before mes. Example: debits
            // 500 and credits 800 give -300, stored as 300 with credit nature.
            saldo_inicial += qry.getDouble(1) - qry.getDouble(2);
            qry.getStatement().close();
            if( saldo_inicial < 0.0 ){
                saldo_inicial *= -1.0;
                naturezaInicialCredito = true;
            }else
                naturezaInicialCredito = false;
        }else{
            // Entao, o saldoInicial será preenchido pela lista anterior.
            saldo_inicial = 0.0;
        }

        sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PARENTE = " + id_regplano;
        qry = transacao.createStatement().executeQuery(sql);
        int nFilhos = 0;
        boolean algumFilhoExportou = false;
        while(qry.next()){
            nFilhos++;
            DadosBalancete vls = exportarRecursivo(qry.getInt(1), entradas, nivel + 1, id_orgao, id_tribunal, log, transacao, mapaAnterior, mes, corrente, str_progresso, mapaExportados, subver);
            vl_debito += vls.getVl_debito();
            vl_credito += vls.getVl_credito();

            // O saldo inicial deverá ser calculado somente quando "mapaAnterior == null":
            if(mapaAnterior == null){
                // A child with the same nature adds to the opening balance and an opposite one
                // subtracts. A negative result flips the nature. Example: parent 100 D plus child
                // 150 C gives -50, which becomes 50 C.
                if( naturezaInicialCredito != vls.isCredito() )
                    saldo_inicial -= vls.getVl_anterior();    // AIC - C inverteu o sinal! Inverter agora!
                else
                    saldo_inicial += vls.getVl_anterior(); // AID - D
                if( saldo_inicial < 0.0 ){
                    saldo_inicial *= -1.0;
                    naturezaInicialCredito = !naturezaInicialCredito;
                }
            }
            algumFilhoExportou |= vls.isExportou();
        }
        qry.getStatement().close();

        boolean possuiFilhos = (nFilhos != 0);
        
        // Essa conta de 4º nivel funciona como grupo, mas não é totalizada. Então, também não deve ser tratada como grupo.
        if(!possuiFilhos ||  (id_plano.equals("333903200")) ){
            // Neste bloco entram as contas sem filhos, cuja movimentação
            // do mês é lida diretamente do razão.
            
            // Também neste bloco, entra o caso das contas que podem ser raízes sem serem 'PAIS'. Ex:
            // 3.3.3.9.03.2.00
            sql = "select sum(R.VL_DEBITO) as VL_DEBITO, sum(R.VL_CREDITO) as VL_CREDITO from CONTABIL_PLANO_CONTA P\n" +
                  "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
                  "where R.MES = " + mes + " and R.ID_EXERCICIO = " + getId_exercicio() + orgao + " and P.ID_REGPLANO = " + id_regplano;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_debito += qry.getDouble("VL_DEBITO");
            vl_credito += qry.getDouble("VL_CREDITO");
            qry.getStatement().close();
        }

        // Accounts already exported as current accounts must also appear here, even with zero
        // values.
        boolean exportadoNoCorrente = (corrente == null)? false : corrente.isCodigoContabilExportado(id_tribunal, id_plano);
        boolean podeExportar = exportadoNoCorrente || algumFilhoExportou || vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0.0;

         
        // O aviso de contas duvidosas ocorre nas contas com valores fora do nível 6
        // cujos filhos não foram exportados.
        if(vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0.0)
            if(nivel != 6)
                if( !algumFilhoExportou ){
                    // An account's values include its children's, so these sums can count the same
                    // amounts at more than one level.
                    System.out.println("Conta duvidosa: " + id_plano);
                    diff_total_credito += vl_credito;
                    diff_total_debito += vl_debito;
                }
                

        boolean exportou;
        // Gerar o MovimentoMensal até o 6º nível:
        if(nivel <=6 && podeExportar){
            // Dos códigos 3339032xx, somente o "333903200" é exportado:
            boolean c3339032 = (id_plano.substring(0,7).equals("3339032"));
           
            if( (!c3339032) || (c3339032 && id_plano.equals("333903200")) ){
                // mapaExportados is keyed by id_plano. A repeated visit updates the existing
                // movement but does not append it to entradas again or add to the totals.
                MovimentoMensal_ movimento = mapaExportados.get(id_plano);
                boolean jaExportado;
                if( movimento == null ){
                    movimento = new MovimentoMensal_();
                    jaExportado = false;
                }else
                    jaExportado = true;
                
                if( MovimentoMensal_.fixarMovimentoContabil(movimento, vl_debito, vl_credito, saldo_inicial, naturezaInicialCredito, id_tribunal, id_plano, id_exercicio, subver) ){
                    log.setAndamento(str_progresso + id_plano );
                    exportou = true;
                    mapaExportados.put(id_plano, movimento);
                    if( !jaExportado ){
                        if(nat.length() == 0 && nivel == 6){
                            // This runs after fixarMovimentoContabil, so it only changes the
                            // nature reported to the parent through the returned DadosBalancete.
                            naturezaInicialCredito = false; // Alguns tribunais permitem e outros não (operacional). Assumir-se-á D!
                            log.addLogItem("Natureza","Conta sem natureza: " + id_plano, TipoItemLog.Critico );
                        }
                        entradas.add( movimento );

                        // Somar em total somente os valores nível=6:
                        if(nivel == 6){
                            // Only level 6 is totalled, because every ancestor repeats its
                            // children's values.
                            total_debito += vl_debito;
                            total_credito += vl_credito;
                        }
                    }
                }else{
                    log.addLogItem("Contas contábeis", "Conta inválida para o syriria: " + id_plano , TipoItemLog.Critico );
                    exportou = false;
                }
            }else
                exportou = false;
        }else
            exportou = false;
        return new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, naturezaInicialCredito, exportou);
    }
}
